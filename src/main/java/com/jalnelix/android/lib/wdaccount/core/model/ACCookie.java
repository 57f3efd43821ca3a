/*
 * Holds one cookie's attributes as public fields and renders them into a Set-Cookie style header
 * string. The lifetime is either a Max-Age value or an Expires date computed from the current
 * clock. toString prints the same fields for logging.
 */
package com.jalnelix.android.lib.wdaccount.core.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * <p>
 * 所使用的参数如下：<br/>
 * 参数名称:                  译文<br/>
 * domain                    指定此cookies的域<br/>
 * path                      指定同一个域下此cookies的路径范围<br/>
 * expires                   指定cookies过期的时间<br/>
 * max-age                   指定cookies的生存事件，通知浏览器cookies的有效期为秒，值为0标示立即过期，-1标示在会话过程中有效，正数意味着从当前时间开始到指定的秒数后过期<br/>
 * secure                    指定cookies只能通过安全连接（HTTPS）传输<br/>
 * HttpOnly                  指定cookies只能通过HTTP协议传输，不能被脚本得到<br/>
 * version                   指定cookies所使用的版本标示，对应Set-Cookie中的Version属性<br/>
 */
public class ACCookie implements Serializable {
    public int maxAge;
    public String value;
    public String path;
    public String domain;
    public int version;
    public String name;
    public boolean httpOnly;
    public boolean secure;

    /**
     * Builds "name=value; Domain=...; Path=..." and then one lifetime attribute. A false
     * expiresFlag writes Max-Age from the field. A true flag writes an Expires date one second in
     * the past, which marks the cookie as already expired. Null strings are written as the text
     * null.
     */
    public String getCookie(boolean expiresFlag) {
        StringBuilder cookie = new StringBuilder();
        cookie.append(name).append("=").append(value);
        cookie.append("; Domain=").append(domain);
        cookie.append("; Path=").append(path);
        if (!expiresFlag) {
            cookie.append("; Max-Age=").append(String.valueOf(maxAge));
        } else {
            cookie.append("; Expires=").append(getExpires(-1));
        }
        if (secure) {
            cookie.append("; Secure");
        }
        if (httpOnly) {
            cookie.append("; HttpOnly");
        }
        // String.valueOf of an int is never empty, so Version is written for every cookie,
        // including version 0.
        if (!TextUtils.isEmpty(String.valueOf(version))) {
            cookie.append("; Version=").append(version);
        }

        return cookie.toString();
    }

    public String getExpires(int maxAge) {
        DateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        // Multiplying by 1000L does the arithmetic in long, so a large maxAge does not overflow
        // int; maxAge -1 gives now minus 1000 ms.
        long mis = System.currentTimeMillis() + maxAge * 1000L;
        Date date = new Date(mis);
        return simpleDateFormat.format(date);
    }

    @Override
    public String toString() {
        return "UserCookies{" +
                "domain='" + domain + '\'' +
                ", httpOnly=" + httpOnly +
                ", maxAge=" + maxAge +
                ", name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", secure=" + secure +
                ", value='" + value + '\'' +
                ", version=" + version +
                '}';
    }
}
