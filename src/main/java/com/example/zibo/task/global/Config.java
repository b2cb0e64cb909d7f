/*
 * Holds constants for the app. There are preference key strings, base request URLs and server
 * action names. Each non-image base URL ends in "c=<controller>&a=", so a full request is the base
 * plus an action: BASEURL_TASK + GETTASKLIST ends in "c=task&a=getTaskList". The comment headings
 * group the actions by controller, but nothing in the code ties an action to a base URL.
 */
package com.example.zibo.task.global;

/**
 * Every member is static final and no instance state exists, so it is only read through the class
 * name.
 */
public class Config {
    /**
     * Key strings kept fixed, because a renamed value no longer matches anything already stored
     * under the old one.
     */
    public static final String PREF_IS_LOGIN = "pref_is_login";
    public static final String PREF_IS_First = "pref_is_first";

    public static final String PREF_MOBILE = "pref_mobile";
    public static final String PREF_PSW = "pref_psw";


    //API地址
    public static final String BASEURL = "http://203.0.113.10/api.php?c=user&a=";
    /**
     * Each base ends with an empty "a=" parameter, so appending an action name completes the
     * query.
     */
    public static final String BASEURL_INDEX = "http://203.0.113.10/api.php?c=index&a=";
    /**
     * Unlike the others, this is a path prefix: an uploaded file's relative name is appended, not
     * an action.
     */
    public static final String BASEURL_IMG = "http://203.0.113.10/Uploads/";

    public static final String BASEURL_CLASS = "http://203.0.113.10/api.php?c=class&a=";
    public static final String BASEURL_TASK = "http://203.0.113.10/api.php?c=task&a=";
    public static final String BASEURL_BILL = "http://203.0.113.10/api.php?c=bill&a=";
    public static final String BASEURL_VERSION = "http://203.0.113.10/api.php?c=version&a=";
    public static final String BASEURL_FEEDBACK = "http://203.0.113.10/api.php?c=feedback&a=";
    public static final String BASEURL_ONLINE = "http://203.0.113.10/api.php?c=online&a=";
    public static final String BASEURL_SYSTEM = "http://203.0.113.10/api.php?c=system&a=";

    //USER
    public static final String GETHEZUO = "getHezuo";
    public static final String GETSERVICES = "getServices";
    public static final String WITHDRAW= "withdraw";

    public static final String LOGIN= "login";
    /**
     * The value sent is "reg", not the constant's name; actions carry the server's spelling.
     */
    public static final String REGISTER= "reg";
    public static final String GETUSERINFO= "getUserInfo";
    public static final String POSTINFO= "postInfo";
    public static final String RESETPASSWORD= "resetPassword";
    public static final String UPDATEAVATAR= "updateAvatar";

    //task
    public static final String GETTASKLIST= "getTaskList";
    public static final String GETTASKINFO= "getTaskInfo";
    public static final String POSTTASK= "postTask";
    public static final String APPLY= "apply";

    //feedback
    public static final String GETLIST= "getList";
    /**
     * These two appear under the feedback heading, but as bare strings they would pair with any
     * base URL.
     */
    public static final String GETNEW= "getNew";

    //class
    public static final String GETINFO= "getInfo";
    /**
     * GETINFO, GETINTRO and SIGNIN are grouped under the class controller, i.e. meant for
     * BASEURL_CLASS.
     */
    public static final String GETINTRO= "getIntro";
    public static final String SIGNIN= "signIn";
    
    //SYSTEM
    public static final String GETABOUT= "getAbout";


}
