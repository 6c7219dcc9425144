/*
 * Holds process-wide static settings that other classes read and write: server base URLs, request
 * flags, storage folder names, preference keys and month names. Almost every field is mutable. A
 * value changed at runtime is seen by every later reader in the same process, for example the URLs
 * that MaintenanceCheckTask replaces with links supplied by the server.
 */
package com.tormeria.whozcallinggdirectory.ui;

public final class AppConstants
{

    /**
     * CaptchaLoadTask appends "SelectEncryptionCaptcha" to this base, so the value needs its
     * trailing slash.
     */
    public static String securityUrl = "http://security.service.example/nbchat/";
    public static String apiUrl = "http://api.service.example/nbchat/SearchCallerIDEncrypted";
    public static String pendingValue = "";
    public static int counter = 0;
    public static String keyFlag = "1";
    public static String gcmSenderId = "YOUR_GCM_SENDER_ID";
    public static String gcmSenderIdAlt = "YOUR_GCM_SENDER_ID_ALT";
    public static String appId = "1";
    public static String packageName = "com.tormeria.whozcallinggdirectory";
    public static String tempKey = "";
    public static String tempValue = "";
    public static String lastError = "";
    public static String lastMessage = "";
    /**
     * Both CaptchaLoadTask and MaintenanceCheckTask send this as the HANDSET field.
     */
    public static String handsetType = "3";
    public static String connectionErrorCode = "CONNECTION_ERROR";
    public static String encryptionPassword = "**$%#!#^^$$";
    public static String appFolderName = "WhozCalling";
    public static String imagesFolderName = "WhozCalling_Images";
    public static String videoFolderName = "WhozCalling_Video";
    public static String audioFolderName = "WhozCalling_Audio";
    public static String recorderFolderName = "WhozCalling_Recorder";
    public static String profileFolderName = "Profile";
    public static String cacheFolderName = "WhozCalling_Cache";
    public static String winksFolderName = "WhozCalling_Winks";
    public static String logoutAction = "WHATLOGOUT";
    public static String runningState = "RUNNING";
    public static final String monthNames[] = {
        "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", 
        "November", "December"
    };
    public static final String folderPath;
    public static int typeNone = 0;
    public static int typeOne = 1;
    public static int typeTwo = 2;
    public static int typeThree = 3;
    public static int typeTen = 10;
    public static String flagOn = "1";
    public static String statusTwo = "2";
    public static String tabImsiKey = "tab_ismi";
    public static String xmppPasswordKey = "XMPP_PASSWORD";
    public static String thumbLinkKey = "KEY_MY_THUMB_LINK";

    static 
    {
        // Static initialization follows source order, so this runs after the initializers above it
        // and gives "WhozCalling/Profile/". If it were moved above them, it would read nulls and
        // give "null/null/".
        folderPath = new StringBuilder(String.valueOf(appFolderName)).append("/").append(profileFolderName).append("/").toString();
    }
}
