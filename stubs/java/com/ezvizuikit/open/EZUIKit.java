// Stand-in for the EZVIZ UIKit player's entry point: keeps the token the player would play with.
package com.ezvizuikit.open;

public class EZUIKit {
    private static String accessToken;

    public static void setAccessToken(String token) {
        accessToken = token;
    }
}
