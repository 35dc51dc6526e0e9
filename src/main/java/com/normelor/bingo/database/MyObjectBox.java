package com.normelor.bingo.database;

import io.objectbox.b_2;
import io.objectbox.f;

/**
 * ObjectBox模块（表）
 */

public class MyObjectBox {

    /**
     * Registers both entity types on the builder that is built from the model bytes, so User and
     * UserChatInfo must each also be declared in getModel().
     */
    public static b_2 builder() {
        b_2 builder = new b_2(getModel());
        builder.a(User_.__INSTANCE);
        builder.a(UserChatInfo_.__INSTANCE);
        return builder;
    }

    /**
     * Builds the binary schema model. Each property's number and long value pair must stay the
     * same once data exists, because stored records are matched against them. Reusing a pair for a
     * different field, or changing one, would misread existing data.
     */
    private static byte[] getModel(){
        f modelBuilder = new f();
        // This pair equals the one given to UserChatInfo at line 64, the entity declared last, so
        // it has to move if another entity is added after it.
        modelBuilder.a(2, 1723259680218772069L);
        modelBuilder.b(0, 0L);
        modelBuilder.c(0, 0L);
        f.a_2 userEntity = modelBuilder.a("User");
        // The pair passed to b() equals the one for Secretvideo (34), the highest property number
        // in User. Adding a property means bumping this to the new field's pair.
        userEntity.a(1, 5375819422551111929L).b(34, 6089495639452456925L);
        // The id property carries flag 133 while numeric fields carry 4. Type codes follow the
        // Java field types: 6 for long, 5 for int, 7 for float, 9 for String.
        userEntity.a("keyid", 6).a(32, 8102724996075288933L).a(133);
        userEntity.a("userid", 9).a(1, 1654687300387672000L);
        userEntity.a("account", 9).a(2, 1751990984070202883L);
        userEntity.a("openid", 9).a(3, 2056174699043060168L);
        userEntity.a("password", 9).a(4, 7929095417179905897L);
        userEntity.a("currpassword", 9).a(5, 8064013134821722463L);
        userEntity.a("sessionid", 9).a(6, 7170054332246276451L);
        userEntity.a("token", 9).a(7, 211002527394867036L);
        userEntity.a("unicode", 9).a(8, 6101354689972464969L);
        userEntity.a("accid", 9).a(9, 2665664183327769322L);
        userEntity.a("imtoken", 9).a(10, 4075573062017153869L);
        userEntity.a("nickname", 9).a(11, 4198268395877118875L);
        userEntity.a("icon", 9).a(12, 8482930324791519263L);
        userEntity.a("age", 5).a(13, 7737297938525444228L).a(4);
        userEntity.a("sex", 5).a(14, 6279589808061276067L).a(4);
        userEntity.a("city", 9).a(15, 7771945457788300477L);
        userEntity.a("isauth", 9).a(16, 6478124770549983216L);
        userEntity.a("isvip", 5).a(17, 2653915800148617026L).a(4);
        userEntity.a("isbind", 5).a(18, 6576888728105787049L).a(4);
        userEntity.a("isok", 5).a(19, 7325160253942779103L).a(4);
        userEntity.a("level", 5).a(20, 3512629223872785794L).a(4);
        userEntity.a("money", 7).a(21, 5587852371609523024L).a(4);
        userEntity.a("icon_one", 9).a(22, 8933223338235212138L);
        userEntity.a("icon_two", 9).a(23, 2189982521060206282L);
        userEntity.a("icon_thress", 9).a(24, 8446762258725023996L);
        userEntity.a("icon_four", 9).a(25, 2647627153561726313L);
        userEntity.a("icon_five", 9).a(26, 8847711957852921744L);
        userEntity.a("walltime", 9).a(27, 364092822788226169L);
        userEntity.a("shaield", 9).a(28, 924013536375532821L);
        userEntity.a("activity_time", 9).a(29, 332802692398418197L);
        userEntity.a("chattime", 9).a(30, 3761647360316345203L);
        userEntity.a("time", 6).a(31, 2092499220771737796L).a(4);
        // Numbers here are not in field order: keyid took 32, so Secretphoto and Secretvideo are
        // 33 and 34. New fields need a fresh number, never a gap filled by guessing.
        userEntity.a("Secretphoto", 9).a(33, 8105886312829675383L);
        userEntity.a("Secretvideo", 9).a(34, 6089495639452456925L);
        userEntity.b();  // User

        f.a_2 userChatInfoEntity = modelBuilder.a("UserChatInfo");
        // Again b() repeats the pair of the highest-numbered property, Status (34).
        userChatInfoEntity.a(2, 1723259680218772069L).b(34, 1215421091600975880L);
        userChatInfoEntity.a(1);
        userChatInfoEntity.a("keyId", 6).a(30, 7242162640291369470L).a(133);
        userChatInfoEntity.a("accid", 9).a(1, 2194562019793883833L);
        userChatInfoEntity.a("userid", 9).a(2, 5470917800430946490L);
        userChatInfoEntity.a("nickname", 9).a(3, 310638058021963986L);
        userChatInfoEntity.a("icon", 9).a(4, 7359487562868866951L);
        userChatInfoEntity.a("age", 5).a(5, 1850961060535170332L).a(4);
        userChatInfoEntity.a("sex", 5).a(6, 7837927733155792702L).a(4);
        userChatInfoEntity.a("city", 9).a(7, 2705614779697104943L);
        userChatInfoEntity.a("height", 9).a(8, 223863987430987796L);
        userChatInfoEntity.a("birthday", 9).a(9, 2509297126461077124L);
        userChatInfoEntity.a("voicesign", 9).a(10, 3339528365255161425L);
        userChatInfoEntity.a("txtsign", 9).a(11, 5678723505489093116L);
        userChatInfoEntity.a("job", 9).a(12, 6980635196014729918L);
        // Callsuccesrate uses number 33, and 13 is not declared in this entity; keep existing
        // numbers as they are rather than renumbering.
        userChatInfoEntity.a("Callsuccesrate", 9).a(33, 4473447768701256005L);
        userChatInfoEntity.a("talent", 9).a(14, 4169169037800042734L);
        userChatInfoEntity.a("charm", 9).a(15, 8094932271946404689L);
        userChatInfoEntity.a("money", 9).a(16, 1516949635515657771L);
        userChatInfoEntity.a("follow", 9).a(17, 1290784062956763741L);
        userChatInfoEntity.a("fans", 9).a(18, 5297144384671572548L);
        userChatInfoEntity.a("isfollow", 9).a(19, 8902511835221244372L);
        userChatInfoEntity.a("vorates", 9).a(20, 3501956535561673365L);
        userChatInfoEntity.a("vostatus", 9).a(21, 1401404899460007408L);
        userChatInfoEntity.a("virates", 9).a(22, 7325588166582734563L);
        userChatInfoEntity.a("goddess", 9).a(23, 2041677216925057715L);
        userChatInfoEntity.a("goddessval", 9).a(24, 1076544175711718548L);
        userChatInfoEntity.a("vistatus", 9).a(25, 4981714758302004068L);
        userChatInfoEntity.a("chat", 9).a(26, 9176263970575323743L);
        userChatInfoEntity.a("isauth", 9).a(27, 4821042381018671669L);
        userChatInfoEntity.a("isvip", 5).a(28, 3575370904669143063L).a(4);
        userChatInfoEntity.a("level", 5).a(29, 3783058818142341435L).a(4);
        userChatInfoEntity.a("Secretphoto", 9).a(31, 4032886069861646817L);
        userChatInfoEntity.a("Secretvideo", 9).a(32, 6880738471265375766L);
        userChatInfoEntity.a("Status", 9).a(34, 1215421091600975880L);
        userChatInfoEntity.b();  // UserChatInfo
        return modelBuilder.a();
    }

}
