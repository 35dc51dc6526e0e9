package com.normelor.bingo.database;

import io.objectbox.a.a_2;
import io.objectbox.a.b_2;
import io.objectbox.c_2;
import io.objectbox.h;

/** 用户聊天信息 */
public final class UserChatInfo_ implements c_2<UserChatInfo> {

    public static final String __DB_NAME = "UserChatInfo";
    public static final int __ENTITY_ID = 2;
    public static final String __ENTITY_NAME = "UserChatInfo";
    public static final Class<UserChatInfo> __ENTITY_CLASS = UserChatInfo.class;
    public static final a_2<UserChatInfo> __CURSOR_FACTORY = new UserChatInfoCursor.Factory();
    static final UserChatInfoIdGetter __ID_GETTER = new UserChatInfoIdGetter();
    /**
     * The second argument is the property's model id, not its position; keyId carries 30 while its
     * position is 0, so positions and model ids must not be swapped.
     */
    public static final h keyId = new h(0, 30, Long.TYPE, "keyId", true, "keyId");
    public static final h accid = new h(1, 1, String.class, "accid");
    public static final h userid = new h(2, 2, String.class, "userid");
    public static final h nickname = new h(3, 3, String.class, "nickname");
    public static final h icon = new h(4, 4, String.class, "icon");
    public static final h age = new h(5, 5, Integer.TYPE, "age");
    public static final h sex = new h(6, 6, Integer.TYPE, "sex");
    public static final h city = new h(7, 7, String.class, "city");
    public static final h height = new h(8, 8, String.class, "height");
    public static final h birthday = new h(9, 9, String.class, "birthday");
    public static final h voicesign = new h(10, 10, String.class, "voicesign");
    public static final h txtsign = new h(11, 11, String.class, "txtsign");
    public static final h job = new h(12, 12, String.class, "job");
    /**
     * Model id 33 sits out of step with position 13; changing it makes the store treat this as a
     * different property and the stored values no longer map to it.
     */
    public static final h Callsuccesrate = new h(13, 33, String.class, "Callsuccesrate");
    public static final h talent = new h(14, 14, String.class, "talent");
    public static final h charm = new h(15, 15, String.class, "charm");
    public static final h money = new h(16, 16, String.class, "money");
    public static final h follow = new h(17, 17, String.class, "follow");
    public static final h fans = new h(18, 18, String.class, "fans");
    public static final h isfollow = new h(19, 19, String.class, "isfollow");
    public static final h vorates = new h(20, 20, String.class, "vorates");
    public static final h vostatus = new h(21, 21, String.class, "vostatus");
    public static final h virates = new h(22, 22, String.class, "virates");
    public static final h goddess = new h(23, 23, String.class, "goddess");
    public static final h goddessval = new h(24, 24, String.class, "goddessval");
    public static final h vistatus = new h(25, 25, String.class, "vistatus");
    public static final h chat = new h(26, 26, String.class, "chat");
    public static final h isauth = new h(27, 27, String.class, "isauth");
    public static final h isvip = new h(28, 28, Integer.TYPE, "isvip");
    public static final h level = new h(29, 29, Integer.TYPE, "level");
    /**
     * Secretphoto, Secretvideo and Status use model ids 31, 32 and 34, with 33 taken by
     * Callsuccesrate, so each model id appears only once in this entity.
     */
    public static final h Secretphoto = new h(30, 31, String.class, "Secretphoto");
    public static final h Secretvideo = new h(31, 32, String.class, "Secretvideo");
    public static final h Status = new h(32, 34, String.class, "Status");
    /**
     * Order follows the first constructor argument, 0 to 32; a new property goes at the end with
     * the next position and a model id not yet used.
     */
    public static final h[] __ALL_PROPERTIES = {
            keyId, accid, userid, nickname, icon, age, sex,
            city, height, birthday, voicesign, txtsign, job,
            Callsuccesrate, talent, charm, money, follow, fans, isfollow,
            vorates, vostatus, virates, goddess, goddessval, vistatus,
            chat, isauth, isvip, level, Secretphoto, Secretvideo, Status
    };

    public static final h __ID_PROPERTY = keyId;
    public static final UserChatInfo_ __INSTANCE = new UserChatInfo_();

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
    public h[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public h getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public b_2<UserChatInfo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public a_2<UserChatInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads keyId directly, so the entity's id is whatever that field holds at the time of the
     * call.
     */
    static final class UserChatInfoIdGetter implements b_2<UserChatInfo> {
        @Override
        public long getId(UserChatInfo object) {
            return object.keyId;
        }
    }
}
