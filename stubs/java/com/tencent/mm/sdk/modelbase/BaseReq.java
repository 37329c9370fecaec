// Stand-in for the old WeChat SDK's BaseReq (not served by any registry).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
