/*
 * Sets up an ObjectBox store that holds two entities, User and UserChatInfo. getModel describes
 * the schema into a byte array: each entity's id and uid, its properties with type codes, property
 * ids and flags, and the highest ids in use. builder passes that array to a BoxStoreBuilder and
 * registers the User_ and UserChatInfo_ entity infos with it. The property names declared here
 * match the field names in the entity classes, including the capitalised ones. The caller creates
 * the store by calling build() on the returned builder.
 */
package com.normelor.bingo.database;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * ObjectBox模块（表）
 */

public class MyObjectBox {

    /**
     * Each call returns a new builder that registers both entity infos. Store options and build()
     * are left to the caller.
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(User_.__INSTANCE);
        builder.entity(UserChatInfo_.__INSTANCE);
        return builder;
    }

    /**
     * The model is rebuilt on every call. Each entity and property is named by a small id together
     * with a long uid. Within one entity the ids do not follow declaration order and need not be
     * contiguous.
     */
    private static byte[] getModel(){
        ModelBuilder modelBuilder = new ModelBuilder();
        // The last-entity pair is the same id and uid that UserChatInfo gets below, which is the
        // highest entity id in this model.
        modelBuilder.lastEntityId(2, 1723259680218772069L);
        // Zero ids say the model has no indexes and no relations, and neither entity below
        // declares one.
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);
        ModelBuilder.EntityBuilder userEntity = modelBuilder.entity("User");
        // The last-property pair is the same as Secretvideo's, id 34, the highest User property
        // id. keyid takes id 32 and Secretphoto takes 33, so ids do not track declaration order.
        userEntity.id(1, 5375819422551111929L).lastPropertyId(34, 6089495639452456925L);
        // The id property carries the id flags 129 while numeric fields carry 4. Type codes follow the
        // Java field types: 6 for long, 5 for int, 7 for float, 9 for String.
        userEntity.property("keyid", 6).id(32, 8102724996075288933L).flags(129);
        userEntity.property("userid", 9).id(1, 1654687300387672000L);
        userEntity.property("account", 9).id(2, 1751990984070202883L);
        userEntity.property("openid", 9).id(3, 2056174699043060168L);
        userEntity.property("password", 9).id(4, 7929095417179905897L);
        userEntity.property("currpassword", 9).id(5, 8064013134821722463L);
        userEntity.property("sessionid", 9).id(6, 7170054332246276451L);
        userEntity.property("token", 9).id(7, 211002527394867036L);
        userEntity.property("unicode", 9).id(8, 6101354689972464969L);
        userEntity.property("accid", 9).id(9, 2665664183327769322L);
        userEntity.property("imtoken", 9).id(10, 4075573062017153869L);
        userEntity.property("nickname", 9).id(11, 4198268395877118875L);
        userEntity.property("icon", 9).id(12, 8482930324791519263L);
        userEntity.property("age", 5).id(13, 7737297938525444228L).flags(4);
        userEntity.property("sex", 5).id(14, 6279589808061276067L).flags(4);
        userEntity.property("city", 9).id(15, 7771945457788300477L);
        userEntity.property("isauth", 9).id(16, 6478124770549983216L);
        userEntity.property("isvip", 5).id(17, 2653915800148617026L).flags(4);
        userEntity.property("isbind", 5).id(18, 6576888728105787049L).flags(4);
        userEntity.property("isok", 5).id(19, 7325160253942779103L).flags(4);
        userEntity.property("level", 5).id(20, 3512629223872785794L).flags(4);
        userEntity.property("money", 7).id(21, 5587852371609523024L).flags(4);
        userEntity.property("icon_one", 9).id(22, 8933223338235212138L);
        userEntity.property("icon_two", 9).id(23, 2189982521060206282L);
        userEntity.property("icon_thress", 9).id(24, 8446762258725023996L);
        userEntity.property("icon_four", 9).id(25, 2647627153561726313L);
        userEntity.property("icon_five", 9).id(26, 8847711957852921744L);
        userEntity.property("walltime", 9).id(27, 364092822788226169L);
        userEntity.property("shaield", 9).id(28, 924013536375532821L);
        userEntity.property("activity_time", 9).id(29, 332802692398418197L);
        userEntity.property("chattime", 9).id(30, 3761647360316345203L);
        userEntity.property("time", 6).id(31, 2092499220771737796L).flags(4);
        // These names keep their capital first letter, matching the User fields Secretphoto and
        // Secretvideo exactly.
        userEntity.property("Secretphoto", 9).id(33, 8105886312829675383L);
        userEntity.property("Secretvideo", 9).id(34, 6089495639452456925L);
        // entityDone closes User before the next entity is started, so only one entity builder is
        // open at a time.
        userEntity.entityDone();  // User

        ModelBuilder.EntityBuilder userChatInfoEntity = modelBuilder.entity("UserChatInfo");
        // Property ids run from 1 to 34 with 13 unused. Callsuccesrate carries 33 and Status
        // carries 34, and 34 with Status's uid is the pair repeated as the last property id.
        userChatInfoEntity.id(2, 1723259680218772069L).lastPropertyId(34, 1215421091600975880L);
        // Only UserChatInfo sets an entity-level flag; User sets none.
        userChatInfoEntity.flags(1);
        // keyId has the same type code and flags as User's keyid but property id 30.
        userChatInfoEntity.property("keyId", 6).id(30, 7242162640291369470L).flags(129);
        userChatInfoEntity.property("accid", 9).id(1, 2194562019793883833L);
        userChatInfoEntity.property("userid", 9).id(2, 5470917800430946490L);
        userChatInfoEntity.property("nickname", 9).id(3, 310638058021963986L);
        userChatInfoEntity.property("icon", 9).id(4, 7359487562868866951L);
        userChatInfoEntity.property("age", 5).id(5, 1850961060535170332L).flags(4);
        userChatInfoEntity.property("sex", 5).id(6, 7837927733155792702L).flags(4);
        userChatInfoEntity.property("city", 9).id(7, 2705614779697104943L);
        userChatInfoEntity.property("height", 9).id(8, 223863987430987796L);
        userChatInfoEntity.property("birthday", 9).id(9, 2509297126461077124L);
        userChatInfoEntity.property("voicesign", 9).id(10, 3339528365255161425L);
        userChatInfoEntity.property("txtsign", 9).id(11, 5678723505489093116L);
        userChatInfoEntity.property("job", 9).id(12, 6980635196014729918L);
        userChatInfoEntity.property("Callsuccesrate", 9).id(33, 4473447768701256005L);
        userChatInfoEntity.property("talent", 9).id(14, 4169169037800042734L);
        userChatInfoEntity.property("charm", 9).id(15, 8094932271946404689L);
        // Here money has type 9 and is stored as text, while User's money is a float with type 7.
        userChatInfoEntity.property("money", 9).id(16, 1516949635515657771L);
        userChatInfoEntity.property("follow", 9).id(17, 1290784062956763741L);
        userChatInfoEntity.property("fans", 9).id(18, 5297144384671572548L);
        userChatInfoEntity.property("isfollow", 9).id(19, 8902511835221244372L);
        userChatInfoEntity.property("vorates", 9).id(20, 3501956535561673365L);
        userChatInfoEntity.property("vostatus", 9).id(21, 1401404899460007408L);
        userChatInfoEntity.property("virates", 9).id(22, 7325588166582734563L);
        userChatInfoEntity.property("goddess", 9).id(23, 2041677216925057715L);
        userChatInfoEntity.property("goddessval", 9).id(24, 1076544175711718548L);
        userChatInfoEntity.property("vistatus", 9).id(25, 4981714758302004068L);
        userChatInfoEntity.property("chat", 9).id(26, 9176263970575323743L);
        userChatInfoEntity.property("isauth", 9).id(27, 4821042381018671669L);
        userChatInfoEntity.property("isvip", 5).id(28, 3575370904669143063L).flags(4);
        userChatInfoEntity.property("level", 5).id(29, 3783058818142341435L).flags(4);
        userChatInfoEntity.property("Secretphoto", 9).id(31, 4032886069861646817L);
        userChatInfoEntity.property("Secretvideo", 9).id(32, 6880738471265375766L);
        userChatInfoEntity.property("Status", 9).id(34, 1215421091600975880L);
        userChatInfoEntity.entityDone();  // UserChatInfo
        // build() turns the collected model into the byte array that the BoxStoreBuilder
        // constructor receives.
        return modelBuilder.build();
    }

}
