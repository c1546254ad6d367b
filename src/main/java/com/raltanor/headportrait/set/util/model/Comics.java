/*
 * Holds two sample JSON strings shaped like the model classes in this package. multiStr matches
 * MultiComics with four MultiImageProcessInfo entries, and webStr matches a single WebComicInfo.
 * Nothing in this file parses them, so any edit must keep the field names those classes declare
 * for the text to map onto them.
 */
package com.raltanor.headportrait.set.util.model;

/**
 * Holder for static strings only; they are public and not final, so other code can read or replace
 * them.
 */
public class Comics {


    /**
     * The top level has Linkage 0 and a MultiComics array of four entries with ComicSortID 1 to 4.
     * Each entry uses the same ImageChangeArg of 400 by 565 with zero point and rotation, and also
     * gives ImagePath, BkgdPath, four "x,y" strings in FourPoints (one x is negative, -14) and
     * ShowType 3. Every HeadIndex in ComicRoles has a Headers entry with the same Index: the first
     * entry has three of each and the third has one. Size and point values are quoted strings,
     * while ComicSortID, ShowType and the role fields are bare numbers; the role key is RoleId in
     * ComicRoles but RoleID in Headers.
     */
    public static String multiStr = "" +
            "{" +
            "\"Linkage\": 0," +
            "\"MultiComics\": [" +
            "{" +
            "\"CartoonCode\": \"00601004900400\"," +
            "\"ComicSortID\":1," +
            "\"UserImagePath\": \"\"," +
            "\"ImageChangeArg\": {" +
            "\"OldWidth\": \"400\"," +
            "\"NewWidth\": \"400\"," +
            "\"OldHeight\": \"565\"," +
            "\"NewHeight\": \"565\"," +
            "\"PointX\": \"0\"," +
            "\"PointY\": \"0\"," +
            "\"Width\": \"400\"," +
            "\"Height\": \"565\"," +
            "\"Rotate\":0" +
            "}," +
            "\"ImagePath\": \"http://cdn.example/p_kB5CIlyMZK_600-1067.png\"," +
            "\"BkgdPath\": \"http://cdn.example/p_cNAxGlyMZK_600-1067.jpg\"," +
            "\"FourPoints\": [" +
            "\"41,271\"," +
            "\"489,278\"," +
            "\"26,904\"," +
            "\"507,901\"" +
            "]," +
            "\"ShowType\": 3," +
            "\"ComicRoles\": [" +
            "{" +
            "\"HeadIndex\": 1," +
            "\"RoleId\": 12" +
            "}," +
            "{" +
            "\"HeadIndex\": 2," +
            "\"RoleId\": 11" +
            "}," +
            "{" +
            "\"HeadIndex\": 3," +
            "\"RoleId\": 14" +
            "}" +
            "]," +
            "\"Headers\": [" +
            "{" +
            "\"Age\": 1," +
            "\"Gender\": 2," +
            "\"Index\": 1," +
            "\"RoleID\": 0" +
            "}," +
            "{" +
            "\"Age\": 1," +
            "\"Gender\": 1," +
            "\"Index\": 2," +
            "\"RoleID\": 0" +
            "}," +
            "{" +
            "\"Age\": 2," +
            "\"Gender\": 1," +
            "\"Index\": 3," +
            "\"RoleID\": 0" +
            "}" +
            "]" +
            "}," +
            "{" +
            "\"CartoonCode\": \"00601004900410\"," +
            "\"ComicSortID\":2," +
            "\"UserImagePath\": \"\"," +
            "\"ImageChangeArg\": {" +
            "\"OldWidth\": \"400\"," +
            "\"NewWidth\": \"400\"," +
            "\"OldHeight\": \"565\"," +
            "\"NewHeight\": \"565\"," +
            "\"PointX\": \"0\"," +
            "\"PointY\": \"0\"," +
            "\"Width\": \"400\"," +
            "\"Height\": \"565\"," +
            "\"Rotate\":0" +
            "}," +
            "\"ImagePath\": \"http://cdn.example/p_yz770myMZK_600-1067.png\"," +
            "\"BkgdPath\": \"http://cdn.example/p_F3UyvmyMZK_600-1067.jpg\"," +
            "\"FourPoints\": [" +
            "\"112,396\"," +
            "\"328,392\"," +
            "\"151,734\"," +
            "\"369,705\"" +
            "]," +
            "\"ShowType\": 3," +
            "\"ComicRoles\": [" +
            "{" +
            "\"HeadIndex\": 1," +
            "\"RoleId\": 14" +
            "}," +
            "{" +
            "\"HeadIndex\": 2," +
            "\"RoleId\": 12" +
            "}," +
            "{" +
            "\"HeadIndex\": 3," +
            "\"RoleId\": 11" +
            "}" +
            "]," +
            "\"Headers\": [" +
            "{" +
            "\"Age\": 1," +
            "\"Gender\": 2," +
            "\"Index\": 1," +
            "\"RoleID\": 0" +
            "}," +
            "{" +
            "\"Age\": 1," +
            "\"Gender\": 2," +
            "\"Index\": 2," +
            "\"RoleID\": 0" +
            "}," +
            "{" +
            "\"Age\": 1," +
            "\"Gender\": 1," +
            "\"Index\": 3," +
            "\"RoleID\": 0" +
            "}" +
            "]" +
            "}," +
            "{" +
            "\"CartoonCode\": \"00502004900030\"," +
            "\"ComicSortID\":3," +
            "\"UserImagePath\": \"\"," +
            "\"ImageChangeArg\": {" +
            "\"OldWidth\": \"400\"," +
            "\"NewWidth\": \"400\"," +
            "\"OldHeight\": \"565\"," +
            "\"NewHeight\": \"565\"," +
            "\"PointX\": \"0\"," +
            "\"PointY\": \"0\"," +
            "\"Width\": \"400\"," +
            "\"Height\": \"565\"," +
            "\"Rotate\":0" +
            "}," +
            "\"ImagePath\": \"http://cdn.example/p_LoDoMmyMZK_600-1067.png\"," +
            "\"BkgdPath\": \"http://cdn.example/p_i6yfKmyMZK_600-1067.jpg\"," +
            "\"FourPoints\": [" +
            "\"88,167\"," +
            "\"325,235\"," +
            "\"-14,488\"," +
            "\"218,563\"" +
            "]," +
            "\"ShowType\": 3," +
            "\"ComicRoles\": [" +
            "{" +
            "\"HeadIndex\": 1," +
            "\"RoleId\": 14" +
            "}" +
            "]," +
            "\"Headers\": [" +
            "{" +
            "\"Age\": 2," +
            "\"Gender\": 0," +
            "\"Index\": 1," +
            "\"RoleID\": 0" +
            "}" +
            "]" +
            "}," +
            "{" +
            "\"CartoonCode\": \"00601004900420\"," +
            "\"ComicSortID\":4," +
            "\"UserImagePath\": \"\"," +
            "\"ImageChangeArg\": {" +
            "\"OldWidth\": \"400\"," +
            "\"NewWidth\": \"400\"," +
            "\"OldHeight\": \"565\"," +
            "\"NewHeight\": \"565\"," +
            "\"PointX\": \"0\"," +
            "\"PointY\": \"0\"," +
            "\"Width\": \"400\"," +
            "\"Height\": \"565\"," +
            "\"Rotate\":0" +
            "}," +
            "\"ImagePath\": \"http://cdn.example/p_qIBs7nyMZK_600-1067.png\"," +
            "\"BkgdPath\": \"http://cdn.example/p_LpVh4nyMZK_600-1067.jpg\"," +
            "\"FourPoints\": [" +
            "\"101,491\"," +
            "\"285,497\"," +
            "\"141,771\"," +
            "\"322,756\"" +
            "]," +
            "\"ShowType\": 3," +
            "\"ComicRoles\": [" +
            "{" +
            "\"HeadIndex\": 1," +
            "\"RoleId\": 11" +
            "}," +
            "{" +
            "\"HeadIndex\": 2," +
            "\"RoleId\": 12" +
            "}" +
            "]," +
            "\"Headers\": [" +
            "{" +
            "\"Age\": 2," +
            "\"Gender\": 1," +
            "\"Index\": 1," +
            "\"RoleID\": 0" +
            "}," +
            "{" +
            "\"Age\": 2," +
            "\"Gender\": 2," +
            "\"Index\": 2," +
            "\"RoleID\": 0" +
            "}" +
            "]" +
            "}" +
            "]" +
            "}";


    /**
     * Single-comic form that reuses the first multiStr entry's CartoonCode, ComicSortID 1, change
     * arguments, image paths and FourPoints. It adds SortID "wrap0" and, in place of ComicRoles
     * and Headers, has WebComicHeadFaceUIDs for head indexes 1 to 3, each with an empty FaceUID.
     */
    public static String webStr = "{\"CartoonCode\": \"00601004900400\",\"SortID\":\"wrap0\",\"ComicSortID\":1,\"UserImagePath\": \"\",\"ImageChangeArg\": {\"OldWidth\": \"400\",\"NewWidth\": \"400\",\"OldHeight\": \"565\",\"NewHeight\": \"565\",\"PointX\": \"0\",\"PointY\": \"0\",\"Width\": \"400\",\"Height\": \"565\",\"Rotate\":0},\"ImagePath\": \"http://cdn.example/p_kB5CIlyMZK_600-1067.png\",\"BkgdPath\": \"http://cdn.example/p_cNAxGlyMZK_600-1067.jpg\",\"FourPoints\": [\"41,271\",\"489,278\",\"26,904\",\"507,901\"],\"ShowType\": 3,\"WebComicHeadFaceUIDs\": [{\"HeadIndex\": 1,\"FaceUID\": \"\"},{\"HeadIndex\": 2,\"FaceUID\": \"\"},{\"HeadIndex\": 3,\"FaceUID\": \"\"}]}";

}
