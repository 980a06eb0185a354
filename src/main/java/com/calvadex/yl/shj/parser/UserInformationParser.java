/*
 * Reads userid, name and pic from a JSON object string into a new User.
 */
package com.calvadex.yl.shj.parser;

import com.calvadex.yl.shj.model.User;

import org.json.JSONObject;

/**
 * 用户信息解析器
 */
public class UserInformationParser {
    public static User parser(String data){
        User user = null;
        try {
            JSONObject object = new JSONObject(data);
            user = new User();
            user.setMyiUserId(object.getInt("userid"));
            user.setMyiUserName(object.getString("name"));
            user.setMyiUserAvatar(object.getString("pic"));
        }catch (Exception e){
            e.printStackTrace();
            // Any failure, including a missing field, returns null instead of a partly filled
            // User, so callers must check for null.
            user = null;
        }
        return user;
    }
}
