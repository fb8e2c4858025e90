/*
 * Keeps the server's endpoint addresses as public static strings, each built once, when the class
 * loads, by appending a script name to base.
 */
package com.ralromex.stool.Utils;

public class URLutils {
    public static String base = "http://erp.storetools.example/toolapp/";
    /**
     * The first three end in '?' so callers append query parameters directly; the rest have no
     * '?', so a caller adding parameters must supply it.
     */
    public static String baseUrl = base+"input.php?";
    public static String loginUrl =base+"login.php?";
    public static String listUrl = base+"list.php?";
    public static String uploadUrl = base+"upload.php";
    public static String fuwuUrl = base+"gwlist.php";
    public static String photouploadURL =  base+"photoupload.php";
    public static String deleteUrl = base+"del.php";

    //加密密钥
    public static String timeMD5 = "YOUR_TIME_MD5_SECRET";


}
