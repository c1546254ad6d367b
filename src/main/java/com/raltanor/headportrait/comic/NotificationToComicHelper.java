package com.raltanor.headportrait.comic;

/**
 * The comic a push notification opens: the splash screen keeps it here and the home screen
 * (EntryActivity) opens it in the comic editor.
 */
public class NotificationToComicHelper {

    public static boolean isFromNotification = false;

    public static ComicContainsBean pendingComic;

    public static class ComicContainsBean {
        /** The comic's resource names, comma separated. */
        public String comicId;
        /** The package's cover or description the notification gives. */
        public String imagePath;
        /** Names the comic by its picture's MD5 when the notification gives no resource names. */
        public String imageMd5;
    }
}
