/*
 * Supplies ObjectBox with the static description of the User entity: store name, entity id, class,
 * the 34 Property objects for its fields, the id property, and the helpers that read ids and
 * create cursors. UserCursor reads the property ids from here during its own class initialization
 * and uses them when writing a User, so changing an id here changes what put sends. All values are
 * fixed at class load in declaration order, and the overridden methods simply return them.
 */
package com.normelor.bingo.database;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class User_ implements EntityInfo<User> {

    public static final String __DB_NAME = "User";
    /**
     * Entity id 1, which differs from the 2 used in UserChatInfo_.
     */
    public static final int __ENTITY_ID = 1;
    public static final String __ENTITY_NAME = "User";
    public static final Class<User> __ENTITY_CLASS = User.class;
    /**
     * Built before __INSTANCE; it only creates UserCursor objects later, when ObjectBox asks for a
     * cursor.
     */
    public static final CursorFactory<User> __CURSOR_FACTORY = new UserCursor.Factory();
    /**
     * Also read by UserCursor, which keeps it in its own static field for getId.
     */
    static final UserIdGetter __ID_GETTER = new UserIdGetter();
    // Declared before the properties, which take it as their entity.
    public static final User_ __INSTANCE = new User_();
    /**
     * keyid has ordinal 0 and property id 32. The ordinal is its slot in __ALL_PROPERTIES, while
     * the id is what UserCursor passes to the native collect calls. The true flag marks it as the
     * id, which put fills with the id the store returns.
     */
    public static final Property<User> keyid = new Property<User>(__INSTANCE, 0, 32, Long.TYPE, "keyid", true, "keyid");
    public static final Property<User> userid = new Property<User>(__INSTANCE, 1, 1, String.class, "userid");
    public static final Property<User> account = new Property<User>(__INSTANCE, 2, 2, String.class, "account");
    public static final Property<User> openid = new Property<User>(__INSTANCE, 3, 3, String.class, "openid");
    public static final Property<User> password = new Property<User>(__INSTANCE, 4, 4, String.class, "password");
    public static final Property<User> currpassword = new Property<User>(__INSTANCE, 5, 5, String.class, "currpassword");
    public static final Property<User> sessionid = new Property<User>(__INSTANCE, 6, 6, String.class, "sessionid");
    public static final Property<User> token = new Property<User>(__INSTANCE, 7, 7, String.class, "token");
    public static final Property<User> unicode = new Property<User>(__INSTANCE, 8, 8, String.class, "unicode");
    public static final Property<User> accid = new Property<User>(__INSTANCE, 9, 9, String.class, "accid");
    public static final Property<User> imtoken = new Property<User>(__INSTANCE, 10, 10, String.class, "imtoken");
    public static final Property<User> nickname = new Property<User>(__INSTANCE, 11, 11, String.class, "nickname");
    public static final Property<User> icon = new Property<User>(__INSTANCE, 12, 12, String.class, "icon");
    public static final Property<User> age = new Property<User>(__INSTANCE, 13, 13, Integer.TYPE, "age");
    public static final Property<User> sex = new Property<User>(__INSTANCE, 14, 14, Integer.TYPE, "sex");
    public static final Property<User> city = new Property<User>(__INSTANCE, 15, 15, String.class, "city");
    public static final Property<User> isauth = new Property<User>(__INSTANCE, 16, 16, String.class, "isauth");
    public static final Property<User> isvip = new Property<User>(__INSTANCE, 17, 17, Integer.TYPE, "isvip");
    public static final Property<User> isbind = new Property<User>(__INSTANCE, 18, 18, Integer.TYPE, "isbind");
    public static final Property<User> isok = new Property<User>(__INSTANCE, 19, 19, Integer.TYPE, "isok");
    public static final Property<User> level = new Property<User>(__INSTANCE, 20, 20, Integer.TYPE, "level");
    /**
     * money is a primitive float, the only one in this entity, and UserCursor writes it through
     * the single float slot of collect313311.
     */
    public static final Property<User> money = new Property<User>(__INSTANCE, 21, 21, Float.TYPE, "money");
    public static final Property<User> icon_one = new Property<User>(__INSTANCE, 22, 22, String.class, "icon_one");
    public static final Property<User> icon_two = new Property<User>(__INSTANCE, 23, 23, String.class, "icon_two");
    public static final Property<User> icon_thress = new Property<User>(__INSTANCE, 24, 24, String.class, "icon_thress");
    public static final Property<User> icon_four = new Property<User>(__INSTANCE, 25, 25, String.class, "icon_four");
    public static final Property<User> icon_five = new Property<User>(__INSTANCE, 26, 26, String.class, "icon_five");
    public static final Property<User> walltime = new Property<User>(__INSTANCE, 27, 27, String.class, "walltime");
    public static final Property<User> shaield = new Property<User>(__INSTANCE, 28, 28, String.class, "shaield");
    public static final Property<User> activity_time = new Property<User>(__INSTANCE, 29, 29, String.class, "activity_time");
    public static final Property<User> chattime = new Property<User>(__INSTANCE, 30, 30, String.class, "chattime");
    /**
     * time is a primitive long. UserCursor writes it in a long slot with its id always set, since
     * a primitive cannot be null.
     */
    public static final Property<User> time = new Property<User>(__INSTANCE, 31, 31, Long.TYPE, "time");
    /**
     * Ordinals keep counting after time (32, 33), while the ids jump to 33 and 34, because id 32
     * already belongs to keyid.
     */
    public static final Property<User> Secretphoto = new Property<User>(__INSTANCE, 32, 33, String.class, "Secretphoto");
    public static final Property<User> Secretvideo = new Property<User>(__INSTANCE, 33, 34, String.class, "Secretvideo");
    /**
     * Holds 34 entries in ordinal order, with entry i having ordinal i. It is declared after the
     * properties so that none of its entries is still null when the array is built.
     */
    public static final Property<User>[] __ALL_PROPERTIES = new Property[]{
            keyid, userid, account, openid, password,
            currpassword, sessionid, token, unicode,
            accid, imtoken, nickname, icon,
            age, sex, city, isauth,
            isvip, isbind, isok, level, money,
            icon_one, icon_two, icon_thress, icon_four,
            icon_five, walltime, shaield, activity_time, chattime, time, Secretphoto,
            Secretvideo
    };

    /**
     * The same object as keyid, returned by getIdProperty.
     */
    public static final Property<User> __ID_PROPERTY = keyid;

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
    public Property<User>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<User> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<User> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<User> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads the primitive keyid field. UserCursor.getId goes through this, and put overwrites
     * keyid after each store.
     */
    static final class UserIdGetter implements IdGetter<User> {
        @Override
        public long getId(User object) {
            return object.keyid;
        }
    }
}
