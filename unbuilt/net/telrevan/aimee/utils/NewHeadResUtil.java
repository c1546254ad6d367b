/*
 * Picks head resource codes and moves a shared cursor over the static headFiles array. getHeadCode
 * chooses a fixed code by age type, then gender; buildHeadCode assembles a code from a preview
 * index; and moveToPrevious, moveToNext and reset step or rewind the cursor. headFiles must be
 * assigned before moveToNext runs.
 */
package net.telrevan.aimee.utils;

import com.raltanor.renders.local.HeadInfoBean;

import java.io.File;

public class NewHeadResUtil {
    public static File[] headFiles;
    private static int index = 0;

    public static String getHeadCode(HeadInfoBean headInfo) {

        // Age type 1 ignores gender. For every other age type, gender 1 yields the same code as
        // age type 2 with gender 1.
        if (headInfo.ageType == 1) {
            return "0830300460001002";
        } else if (headInfo.ageType == 2) {
            if (headInfo.gender == 1) {
                return "0832200460017002";
            } else {
                return "0831200460011002";
            }
        } else {
            if (headInfo.gender == 1) {
                return "0832200460017002";
            } else {
                return "0831100390008102";
            }
        }
    }

    public static String getDefaultHeadCode() {
        return "";
    }

    public static String buildHeadCode(int previewIndex) {

        StringBuilder builder = new StringBuilder();
        builder.append("084000039000");
        // The index is appended in decimal with no padding: 5 gives 0840000390005001 and 12 gives
        // 08400003900012001, so the code grows longer as the index grows.
        builder.append(previewIndex);

        builder.append("001");
        return builder.toString();
    }

    public static void reset() {
        index = 0;
    }

    /**
     * Returns 0 after stepping back, or 1 when the cursor is already at 0 and does not move.
     */
    public static int moveToPrevious() {
        int result;
        if (index > 0) {
            index--;
            result = 0;
        } else {
            result = 1;
        }
        return result;

    }

    /**
     * Returns 0 after stepping forward, or 2 at the last element; with three files the cursor
     * stops at 2.
     */
    public static int moveToNext() {
        int result;
        if (index < headFiles.length - 1) {
            index++;
            result = 0;
        } else {
            result = 2;
        }
        return result;

    }


}
