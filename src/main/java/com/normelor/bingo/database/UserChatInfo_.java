/*
 * Describes the UserChatInfo entity to ObjectBox: its store name, numeric entity id, class, one
 * Property per persisted field, which property is the id, how to read that id from an object, and
 * which factory builds its cursors. Everything is static and built once at class initialization,
 * so the declaration order is also the setup order. The singleton must exist before the properties
 * that reference it, and the properties must exist before the array and id alias that collect
 * them. The interface getters only hand back these constants, so every caller gets the same shared
 * objects.
 */
package com.normelor.bingo.database;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/** 用户聊天信息 */
public final class UserChatInfo_ implements EntityInfo<UserChatInfo> {

    public static final String __DB_NAME = "UserChatInfo";
    /**
     * Numeric entity id, which differs from the 1 that User_ uses; getEntityId returns it.
     */
    public static final int __ENTITY_ID = 2;
    public static final String __ENTITY_NAME = "UserChatInfo";
    public static final Class<UserChatInfo> __ENTITY_CLASS = UserChatInfo.class;
    /**
     * Cursors for this entity come from the factory in UserChatInfoCursor, and getCursorFactory
     * returns this one shared instance.
     */
    public static final CursorFactory<UserChatInfo> __CURSOR_FACTORY = new UserChatInfoCursor.Factory();
    static final UserChatInfoIdGetter __ID_GETTER = new UserChatInfoIdGetter();
    // Declared before the properties, which take it as their entity.
    public static final UserChatInfo_ __INSTANCE = new UserChatInfo_();
    /**
     * In each Property the first number is the ordinal, which equals the property's index in
     * __ALL_PROPERTIES, and the second is the property id. keyId has ordinal 0 but id 30, and the
     * true flag marks it as the id property. Its type is primitive long, so an object's id can
     * never be null.
     */
    public static final Property<UserChatInfo> keyId = new Property<UserChatInfo>(__INSTANCE, 0, 30, Long.TYPE, "keyId", true, "keyId");
    public static final Property<UserChatInfo> accid = new Property<UserChatInfo>(__INSTANCE, 1, 1, String.class, "accid");
    public static final Property<UserChatInfo> userid = new Property<UserChatInfo>(__INSTANCE, 2, 2, String.class, "userid");
    public static final Property<UserChatInfo> nickname = new Property<UserChatInfo>(__INSTANCE, 3, 3, String.class, "nickname");
    public static final Property<UserChatInfo> icon = new Property<UserChatInfo>(__INSTANCE, 4, 4, String.class, "icon");
    /**
     * Integer.TYPE and Long.TYPE stand for primitive int and long, unlike the String.class
     * entries, whose values may be null.
     */
    public static final Property<UserChatInfo> age = new Property<UserChatInfo>(__INSTANCE, 5, 5, Integer.TYPE, "age");
    public static final Property<UserChatInfo> sex = new Property<UserChatInfo>(__INSTANCE, 6, 6, Integer.TYPE, "sex");
    public static final Property<UserChatInfo> city = new Property<UserChatInfo>(__INSTANCE, 7, 7, String.class, "city");
    public static final Property<UserChatInfo> height = new Property<UserChatInfo>(__INSTANCE, 8, 8, String.class, "height");
    public static final Property<UserChatInfo> birthday = new Property<UserChatInfo>(__INSTANCE, 9, 9, String.class, "birthday");
    public static final Property<UserChatInfo> voicesign = new Property<UserChatInfo>(__INSTANCE, 10, 10, String.class, "voicesign");
    public static final Property<UserChatInfo> txtsign = new Property<UserChatInfo>(__INSTANCE, 11, 11, String.class, "txtsign");
    public static final Property<UserChatInfo> job = new Property<UserChatInfo>(__INSTANCE, 12, 12, String.class, "job");
    /**
     * Ordinal and id differ here (13 and 33), and no property in this class uses id 13, so neither
     * number can be derived from the other or from the field's position.
     */
    public static final Property<UserChatInfo> Callsuccesrate = new Property<UserChatInfo>(__INSTANCE, 13, 33, String.class, "Callsuccesrate");
    public static final Property<UserChatInfo> talent = new Property<UserChatInfo>(__INSTANCE, 14, 14, String.class, "talent");
    public static final Property<UserChatInfo> charm = new Property<UserChatInfo>(__INSTANCE, 15, 15, String.class, "charm");
    public static final Property<UserChatInfo> money = new Property<UserChatInfo>(__INSTANCE, 16, 16, String.class, "money");
    public static final Property<UserChatInfo> follow = new Property<UserChatInfo>(__INSTANCE, 17, 17, String.class, "follow");
    public static final Property<UserChatInfo> fans = new Property<UserChatInfo>(__INSTANCE, 18, 18, String.class, "fans");
    public static final Property<UserChatInfo> isfollow = new Property<UserChatInfo>(__INSTANCE, 19, 19, String.class, "isfollow");
    public static final Property<UserChatInfo> vorates = new Property<UserChatInfo>(__INSTANCE, 20, 20, String.class, "vorates");
    public static final Property<UserChatInfo> vostatus = new Property<UserChatInfo>(__INSTANCE, 21, 21, String.class, "vostatus");
    public static final Property<UserChatInfo> virates = new Property<UserChatInfo>(__INSTANCE, 22, 22, String.class, "virates");
    public static final Property<UserChatInfo> goddess = new Property<UserChatInfo>(__INSTANCE, 23, 23, String.class, "goddess");
    public static final Property<UserChatInfo> goddessval = new Property<UserChatInfo>(__INSTANCE, 24, 24, String.class, "goddessval");
    public static final Property<UserChatInfo> vistatus = new Property<UserChatInfo>(__INSTANCE, 25, 25, String.class, "vistatus");
    public static final Property<UserChatInfo> chat = new Property<UserChatInfo>(__INSTANCE, 26, 26, String.class, "chat");
    public static final Property<UserChatInfo> isauth = new Property<UserChatInfo>(__INSTANCE, 27, 27, String.class, "isauth");
    public static final Property<UserChatInfo> isvip = new Property<UserChatInfo>(__INSTANCE, 28, 28, Integer.TYPE, "isvip");
    public static final Property<UserChatInfo> level = new Property<UserChatInfo>(__INSTANCE, 29, 29, Integer.TYPE, "level");
    /**
     * From here on the ordinals keep counting 30, 31 and 32, while the ids take 31, 32 and 34,
     * since keyId already holds 30 and Callsuccesrate holds 33.
     */
    public static final Property<UserChatInfo> Secretphoto = new Property<UserChatInfo>(__INSTANCE, 30, 31, String.class, "Secretphoto");
    public static final Property<UserChatInfo> Secretvideo = new Property<UserChatInfo>(__INSTANCE, 31, 32, String.class, "Secretvideo");
    public static final Property<UserChatInfo> Status = new Property<UserChatInfo>(__INSTANCE, 32, 34, String.class, "Status");
    /**
     * Indexed by ordinal, so entry i has ordinal i: 33 entries for ordinals 0 through 32. It must
     * stay after every property declaration, because static fields initialize in order and an
     * array built earlier would hold nulls.
     */
    public static final Property<UserChatInfo>[] __ALL_PROPERTIES = new Property[]{
            keyId, accid, userid, nickname, icon, age, sex,
            city, height, birthday, voicesign, txtsign, job,
            Callsuccesrate, talent, charm, money, follow, fans, isfollow,
            vorates, vostatus, virates, goddess, goddessval, vistatus,
            chat, isauth, isvip, level, Secretphoto, Secretvideo, Status
    };

    /**
     * Alias of keyId for getIdProperty; like the array, it relies on keyId already being assigned,
     * and it would be null if declared above it.
     */
    public static final Property<UserChatInfo> __ID_PROPERTY = keyId;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<UserChatInfo> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<UserChatInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<UserChatInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<UserChatInfo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<UserChatInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads keyId straight from the field with no accessor call; passing a null object throws
     * NullPointerException.
     */
    static final class UserChatInfoIdGetter implements IdGetter<UserChatInfo> {
        @Override
        public long getId(UserChatInfo object) {
            return object.keyId;
        }
    }
}
