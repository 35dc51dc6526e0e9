/*
 * Writes User objects into ObjectBox. put hands every non-id field to the native cursor in
 * fixed-size batches through the inherited collect methods, each batch pairing a property id with
 * a value. The last batch stores the object and returns its id, which put writes back into keyid.
 * The property ids come from User_ and are cached once in static fields, and the nested Factory,
 * which User_ exposes as its cursor factory, builds a cursor per native handle.
 */
package com.normelor.bingo.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class UserCursor extends Cursor<User> {
    /**
     * The shared id getter from User_, used by getId so that both classes read keyid the same way.
     */
    private static final User_.UserIdGetter ID_GETTER = User_.__ID_GETTER;

    /**
     * The collect calls expect property ids, not ordinals. Copying the ids from User_ keeps this
     * class in step with whatever ids are declared there.
     */
    private static final int __ID_userid = User_.userid.id;
    private static final int __ID_account = User_.account.id;
    private static final int __ID_openid = User_.openid.id;
    private static final int __ID_password = User_.password.id;
    private static final int __ID_currpassword = User_.currpassword.id;
    private static final int __ID_sessionid = User_.sessionid.id;
    private static final int __ID_token = User_.token.id;
    private static final int __ID_unicode = User_.unicode.id;
    private static final int __ID_accid = User_.accid.id;
    private static final int __ID_imtoken = User_.imtoken.id;
    private static final int __ID_nickname = User_.nickname.id;
    private static final int __ID_icon = User_.icon.id;
    private static final int __ID_age = User_.age.id;
    private static final int __ID_sex = User_.sex.id;
    private static final int __ID_city = User_.city.id;
    private static final int __ID_isauth = User_.isauth.id;
    private static final int __ID_isvip = User_.isvip.id;
    private static final int __ID_isbind = User_.isbind.id;
    private static final int __ID_isok = User_.isok.id;
    private static final int __ID_level = User_.level.id;
    private static final int __ID_money = User_.money.id;
    private static final int __ID_icon_one = User_.icon_one.id;
    private static final int __ID_icon_two = User_.icon_two.id;
    private static final int __ID_icon_thress = User_.icon_thress.id;
    private static final int __ID_icon_four = User_.icon_four.id;
    private static final int __ID_icon_five = User_.icon_five.id;
    private static final int __ID_walltime = User_.walltime.id;
    private static final int __ID_shaield = User_.shaield.id;
    private static final int __ID_activity_time = User_.activity_time.id;
    private static final int __ID_chattime = User_.chattime.id;
    private static final int __ID_time = User_.time.id;
    private static final int __ID_Secretphoto = User_.Secretphoto.id;
    private static final int __ID_Secretvideo = User_.Secretvideo.id;

    /**
     * Wraps a native cursor handle opened within tx, with the User_ singleton as its entity info.
     */
    public UserCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, User_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(User entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(User entity) {
        // A null String field is sent with property id 0 instead of its own id, the same marker
        // the padding slots below use, so no value is written for it.
        int __id1 = entity.userid != null ? __ID_userid : 0;
        int __id2 = entity.account != null ? __ID_account : 0;
        int __id3 = entity.openid != null ? __ID_openid : 0;
        int __id4 = entity.password != null ? __ID_password : 0;

        // collect400000 takes four id/String pairs. Flag 1 marks the first batch for this object
        // and the later batches pass 0, so the calls must stay in this order and on the same
        // cursor.
        collect400000(cursor, 0, 1, __id1, entity.userid, __id2, entity.account, __id3, entity.openid, __id4, entity.password);

        int __id5 = entity.currpassword != null ? __ID_currpassword : 0;
        int __id6 = entity.sessionid != null ? __ID_sessionid : 0;
        int __id7 = entity.token != null ? __ID_token : 0;
        int __id8 = entity.unicode != null ? __ID_unicode : 0;

        collect400000(cursor, 0, 0,

                __id5, entity.currpassword, __id6, entity.sessionid, __id7, entity.token, __id8, entity.unicode);

        int __id9 = entity.accid != null ? __ID_accid : 0;
        int __id10 = entity.imtoken != null ? __ID_imtoken : 0;
        int __id11 = entity.nickname != null ? __ID_nickname : 0;
        int __id12 = entity.icon != null ? __ID_icon : 0;

        collect400000(cursor, 0, 0, __id9, entity.accid, __id10, entity.imtoken, __id11, entity.nickname, __id12, entity.icon);

        int __id13 = entity.city != null ? __ID_city : 0;
        int __id14 = entity.isauth != null ? __ID_isauth : 0;
        int __id15 = entity.icon_one != null ? __ID_icon_one : 0;
        int __id16 = entity.icon_two != null ? __ID_icon_two : 0;

        collect400000(cursor, 0, 0,

                __id13, entity.city, __id14, entity.isauth, __id15, entity.icon_one, __id16, entity.icon_two);

        int __id17 = entity.icon_thress != null ? __ID_icon_thress : 0;
        int __id18 = entity.icon_four != null ? __ID_icon_four : 0;
        int __id19 = entity.icon_five != null ? __ID_icon_five : 0;
        int __id20 = entity.walltime != null ? __ID_walltime : 0;

        collect400000(cursor, 0, 0,

                __id17, entity.icon_thress, __id18, entity.icon_four, __id19, entity.icon_five, __id20, entity.walltime);

        int __id21 = entity.shaield != null ? __ID_shaield : 0;
        int __id22 = entity.activity_time != null ? __ID_activity_time : 0;
        int __id23 = entity.chattime != null ? __ID_chattime : 0;
        int __id24 = entity.Secretphoto != null ? __ID_Secretphoto : 0;

        collect400000(cursor, 0, 0,

                __id21, entity.shaield, __id22, entity.activity_time, __id23, entity.chattime, __id24, entity.Secretphoto);

        int __id25 = entity.Secretvideo != null ? __ID_Secretvideo : 0;

        // The digits give the slot counts: three Strings, one byte array, three longs, three ints,
        // one float and one double. Only Secretvideo fills a String slot, and the byte-array and
        // double slots are padding with id 0. age and sex ride in long slots, and money goes in
        // the float slot.
        collect313311(cursor, 0, 0,
                __id25, entity.Secretvideo, 0, null, 0, null, 0, null, __ID_time, entity.time, __ID_age, entity.age, __ID_sex, entity.sex, __ID_isvip, entity.isvip, __ID_isbind, entity.isbind, __ID_isok, entity.isok,
                __ID_money, entity.money, 0, 0.0);

        // Final batch: flag 2 marks the object complete, so the native side stores it under
        // entity.keyid, where 0 asks ObjectBox to assign a new id, and returns the id used. level
        // is an int passed in the first of four long slots; the other three are unused.
        long __insertedId = collect004000(cursor, entity.keyid, 2, __ID_level, entity.level, 0, 0, 0, 0, 0, 0);
        // Written back so that a later put of the same object updates this record instead of
        // inserting another.
        entity.keyid = __insertedId;

        return __insertedId;
    }

    /**
     * Lets ObjectBox create a UserCursor for each native cursor it opens; User_.__CURSOR_FACTORY
     * holds the single instance.
     */
    static final class Factory implements CursorFactory<User> {
        @Override
        public Cursor<User> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new UserCursor(tx, cursor, boxStore);
        }
    }
}
