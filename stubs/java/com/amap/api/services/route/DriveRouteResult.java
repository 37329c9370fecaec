// Stand-in for AMap (search SDK): the result type of a drive route search, which the app never asks for.
package com.amap.api.services.route;

public class DriveRouteResult {
}
