/*
 * Writes UserChatInfo objects into the ObjectBox store through a native cursor handle. Property
 * ids are read once from UserChatInfo_ into static fields. put sends the 28 string properties in
 * seven calls of four: the first is flagged as the start of the put, and the next six carry no
 * flag. A final call writes the four int properties together with keyId, completes the record and
 * returns the stored id, which is written back into entity.keyId. Factory creates a cursor from
 * each transaction and native handle it receives.
 */
package com.normelor.bingo.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for the UserChatInfo entity: writes its properties and fills in the assigned ID.
 */

public final class UserChatInfoCursor extends Cursor<UserChatInfo> {
    /**
     * ID_GETTER comes from UserChatInfo_, and getId reads each entity's key through it.
     */
    private final static UserChatInfo_.UserChatInfoIdGetter ID_GETTER = UserChatInfo_.__ID_GETTER;
    /**
     * Each __ID_ constant holds the property id that UserChatInfo_ declares. The ids are resolved
     * once when the class loads, so put does no lookups per call.
     */
    private final static int __ID_accid = UserChatInfo_.accid.id;
    private final static int __ID_userid = UserChatInfo_.userid.id;
    private final static int __ID_nickname = UserChatInfo_.nickname.id;
    private final static int __ID_icon = UserChatInfo_.icon.id;
    private final static int __ID_age = UserChatInfo_.age.id;
    private final static int __ID_sex = UserChatInfo_.sex.id;
    private final static int __ID_city = UserChatInfo_.city.id;
    private final static int __ID_height = UserChatInfo_.height.id;
    private final static int __ID_birthday = UserChatInfo_.birthday.id;
    private final static int __ID_voicesign = UserChatInfo_.voicesign.id;
    private final static int __ID_txtsign = UserChatInfo_.txtsign.id;
    private final static int __ID_job = UserChatInfo_.job.id;
    private final static int __ID_Callsuccesrate = UserChatInfo_.Callsuccesrate.id;
    private final static int __ID_talent = UserChatInfo_.talent.id;
    private final static int __ID_charm = UserChatInfo_.charm.id;
    private final static int __ID_money = UserChatInfo_.money.id;
    private final static int __ID_follow = UserChatInfo_.follow.id;
    private final static int __ID_fans = UserChatInfo_.fans.id;
    private final static int __ID_isfollow = UserChatInfo_.isfollow.id;
    private final static int __ID_vorates = UserChatInfo_.vorates.id;
    private final static int __ID_vostatus = UserChatInfo_.vostatus.id;
    private final static int __ID_virates = UserChatInfo_.virates.id;
    private final static int __ID_goddess = UserChatInfo_.goddess.id;
    private final static int __ID_goddessval = UserChatInfo_.goddessval.id;
    private final static int __ID_vistatus = UserChatInfo_.vistatus.id;
    private final static int __ID_chat = UserChatInfo_.chat.id;
    private final static int __ID_isauth = UserChatInfo_.isauth.id;
    private final static int __ID_isvip = UserChatInfo_.isvip.id;
    private final static int __ID_level = UserChatInfo_.level.id;
    private final static int __ID_Secretphoto = UserChatInfo_.Secretphoto.id;
    private final static int __ID_Secretvideo = UserChatInfo_.Secretvideo.id;
    /**
     * Status is the last of the 28 string properties that put sends four per call.
     */
    private final static int __ID_Status = UserChatInfo_.Status.id;

    /**
     * Binds the transaction and native cursor handle to the UserChatInfo_ entity info; Factory
     * creates the instances.
     */
    public UserChatInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UserChatInfo_.__INSTANCE, boxStore);
    }

    /**
     * Returns the entity's key as read by ID_GETTER, which ObjectBox uses when it needs an
     * object's id.
     */
    @Override
    public final long getId(UserChatInfo entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @see #collect004000
     */
    @Override
    public final long put(UserChatInfo entity) {
        // A null string gets property id 0, so the call skips it and the property reads back as
        // null. Any non-null value, even "", is written. For example, accid "bingo7" with a null
        // userid sends accid under its id and nothing for userid.
        String accid = entity.accid;
        int __id1 = accid != null ? __ID_accid : 0;
        String userid = entity.userid;
        int __id2 = userid != null ? __ID_userid : 0;
        String nickname = entity.nickname;
        int __id3 = nickname != null ? __ID_nickname : 0;
        String icon = entity.icon;
        int __id4 = icon != null ? __ID_icon : 0;
        // flag 1: first collect call of this put
        collect400000(cursor, 0, 1, __id1, accid, __id2, userid, __id3, nickname, __id4, icon);
        // The middle calls pass key 0 and flags 0; only the closing call carries the real key.
        String city = entity.city;
        int __id5 = city != null ? __ID_city : 0;
        String height = entity.height;
        int __id6 = height != null ? __ID_height : 0;
        String birthday = entity.birthday;
        int __id7 = birthday != null ? __ID_birthday : 0;
        String voicesign = entity.voicesign;
        int __id8 = voicesign != null ? __ID_voicesign : 0;
        collect400000(cursor, 0, 0, __id5, city, __id6, height, __id7, birthday, __id8, voicesign);
        String txtsign = entity.txtsign;
        int __id9 = txtsign != null ? __ID_txtsign : 0;
        String job = entity.job;
        int __id10 = job != null ? __ID_job : 0;
        String Callsuccesrate = entity.Callsuccesrate;
        int __id11 = Callsuccesrate != null ? __ID_Callsuccesrate : 0;
        String talent = entity.talent;
        int __id12 = talent != null ? __ID_talent : 0;
        // Every collect400000 call takes exactly four id and value pairs, and the 28 strings fill
        // seven calls with none left over.
        collect400000(cursor, 0, 0, __id9, txtsign, __id10, job, __id11, Callsuccesrate, __id12,
                talent);
        String charm = entity.charm;
        int __id13 = charm != null ? __ID_charm : 0;
        String money = entity.money;
        int __id14 = money != null ? __ID_money : 0;
        String follow = entity.follow;
        int __id15 = follow != null ? __ID_follow : 0;
        String fans = entity.fans;
        int __id16 = fans != null ? __ID_fans : 0;
        collect400000(cursor, 0, 0, __id13, charm, __id14, money, __id15, follow, __id16, fans);
        String isfollow = entity.isfollow;
        int __id17 = isfollow != null ? __ID_isfollow : 0;
        String vorates = entity.vorates;
        int __id18 = vorates != null ? __ID_vorates : 0;
        String vostatus = entity.vostatus;
        int __id19 = vostatus != null ? __ID_vostatus : 0;
        String virates = entity.virates;
        int __id20 = virates != null ? __ID_virates : 0;
        collect400000(cursor, 0, 0, __id17, isfollow, __id18, vorates, __id19, vostatus, __id20,
                virates);
        String goddess = entity.goddess;
        int __id21 = goddess != null ? __ID_goddess : 0;
        String goddessval = entity.goddessval;
        int __id22 = goddessval != null ? __ID_goddessval : 0;
        String vistatus = entity.vistatus;
        int __id23 = vistatus != null ? __ID_vistatus : 0;
        String chat = entity.chat;
        int __id24 = chat != null ? __ID_chat : 0;
        collect400000(cursor, 0, 0, __id21, goddess, __id22, goddessval, __id23, vistatus, __id24, chat);
        // isauth is a string in this entity, while isvip and level are ints written in the closing
        // call.
        String isauth = entity.isauth;
        int __id25 = isauth != null ? __ID_isauth : 0;
        String Secretphoto = entity.Secretphoto;
        int __id26 = Secretphoto != null ? __ID_Secretphoto : 0;
        String Secretvideo = entity.Secretvideo;
        int __id27 = Secretvideo != null ? __ID_Secretvideo : 0;
        String Status = entity.Status;
        int __id28 = Status != null ? __ID_Status : 0;
        collect400000(cursor, 0, 0, __id25, isauth, __id26, Secretphoto, __id27, Secretvideo, __id28,
                Status);
        // flag 2: last collect call, completes the put
        long __assignedId = collect004000(cursor, entity.keyId, 2, __ID_age,
                entity.age, __ID_sex, entity.sex, __ID_isvip, entity.isvip, __ID_level,
                entity.level);
        // Writing the result back lets the caller see a new object's key. A keyId of 0 makes
        // ObjectBox pick a new id, which ends up in entity.keyId; a non-zero keyId comes back as
        // the same value.
        entity.keyId = __assignedId;
        return __assignedId;
    }

    /**
     * ObjectBox calls createCursor through this factory whenever it needs a UserChatInfo cursor
     * inside a transaction.
     */
    static final class Factory implements CursorFactory<UserChatInfo> {
        @Override
        public Cursor<UserChatInfo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new UserChatInfoCursor(tx, cursor, boxStore);
        }
    }
}
