package com.normelor.bingo.database;

import io.objectbox.a.a_2;
import io.objectbox.a.b_2;
import io.objectbox.c_2;
import io.objectbox.h;

/**
 * Entity metadata for User: names, ids, property descriptors, the id getter and the cursor factory
 * that UserCursor and the box store read.
 */
public final class User_ implements c_2<User> {

    public static final String __DB_NAME = "User";
    public static final int __ENTITY_ID = 1;
    public static final String __ENTITY_NAME = "User";
    public static final Class<User> __ENTITY_CLASS = User.class;
    public static final a_2<User> __CURSOR_FACTORY = new UserCursor.Factory();
    static final UserIdGetter __ID_GETTER = new UserIdGetter();
    /**
     * The id property keyid is at position 0 but has model id 32, so the position and the model id
     * differ here.
     */
    public static final h keyid = new h(0, 32, Long.TYPE, "keyid", true, "keyid");
    public static final h userid = new h(1, 1, String.class, "userid");
    public static final h account = new h(2, 2, String.class, "account");
    public static final h openid = new h(3, 3, String.class, "openid");
    public static final h password = new h(4, 4, String.class, "password");
    public static final h currpassword = new h(5, 5, String.class, "currpassword");
    public static final h sessionid = new h(6, 6, String.class, "sessionid");
    public static final h token = new h(7, 7, String.class, "token");
    public static final h unicode = new h(8, 8, String.class, "unicode");
    public static final h accid = new h(9, 9, String.class, "accid");
    public static final h imtoken = new h(10, 10, String.class, "imtoken");
    public static final h nickname = new h(11, 11, String.class, "nickname");
    public static final h icon = new h(12, 12, String.class, "icon");
    public static final h age = new h(13, 13, Integer.TYPE, "age");
    public static final h sex = new h(14, 14, Integer.TYPE, "sex");
    public static final h city = new h(15, 15, String.class, "city");
    public static final h isauth = new h(16, 16, String.class, "isauth");
    public static final h isvip = new h(17, 17, Integer.TYPE, "isvip");
    public static final h isbind = new h(18, 18, Integer.TYPE, "isbind");
    public static final h isok = new h(19, 19, Integer.TYPE, "isok");
    public static final h level = new h(20, 20, Integer.TYPE, "level");
    public static final h money = new h(21, 21, Float.TYPE, "money");
    public static final h icon_one = new h(22, 22, String.class, "icon_one");
    public static final h icon_two = new h(23, 23, String.class, "icon_two");
    public static final h icon_thress = new h(24, 24, String.class, "icon_thress");
    public static final h icon_four = new h(25, 25, String.class, "icon_four");
    public static final h icon_five = new h(26, 26, String.class, "icon_five");
    public static final h walltime = new h(27, 27, String.class, "walltime");
    public static final h shaield = new h(28, 28, String.class, "shaield");
    public static final h activity_time = new h(29, 29, String.class, "activity_time");
    public static final h chattime = new h(30, 30, String.class, "chattime");
    public static final h time = new h(31, 31, Long.TYPE, "time");
    /**
     * Secretphoto and Secretvideo have model ids 33 and 34 at positions 32 and 33; the id 32
     * already belongs to keyid, so each model id appears only once.
     */
    public static final h Secretphoto = new h(32, 33, String.class, "Secretphoto");
    public static final h Secretvideo = new h(33, 34, String.class, "Secretvideo");
    /**
     * Order follows the first constructor argument, 0 to 33; UserCursor takes its property ids
     * from these fields, so renaming or removing one breaks that cursor.
     */
    public static final h[] __ALL_PROPERTIES = {
            keyid, userid, account, openid, password,
            currpassword, sessionid, token, unicode,
            accid, imtoken, nickname, icon,
            age, sex, city, isauth,
            isvip, isbind, isok, level, money,
            icon_one, icon_two, icon_thress, icon_four,
            icon_five, walltime, shaield, activity_time, chattime, time, Secretphoto,
            Secretvideo
    };

    public static final h __ID_PROPERTY = keyid;
    public static final User_ __INSTANCE = new User_();

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<User> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public h[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public h getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public b_2<User> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public a_2<User> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Returns keyid directly; UserCursor.put passes this field to the store and then overwrites it
     * with the id that is returned.
     */
    static final class UserIdGetter implements b_2<User> {
        @Override
        public long getId(User object) {
            return object.keyid;
        }
    }
}
