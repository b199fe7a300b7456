/*
 * Turns numeric personality and relationship codes into display strings taken from string-array
 * resources. Personality codes are offset by sex, and relationship codes start at 1. A code with
 * no entry gives "保密".
 */
package cn.pelderix.meetoftuhao.module.calling.data;

import android.content.Context;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.utils.CheckUtils;

public class UserUtil {
    /**
     * Sex 0 reads the female array, with codes starting at 1; any other sex reads the male array,
     * with codes starting at 7. For example, female 3 and male 9 both give index 2, while female 0
     * or male 6 gives "保密". The shifted index must lie within the chosen array.
     */
    public static String getPersonalityString(Context context, int sexType, int personalityType) {
        if (sexType == 0) {
            if (personalityType - 1 >= 0) {
                personalityType -= 1;
            } else {
                personalityType = -1;
            }
            String[] arrayPesonalFemale = context.getResources().getStringArray(R.array.arrayPersonalFemale);
            if (personalityType == -1) {
                return "保密";
            }
            return arrayPesonalFemale[personalityType];
        }
        if (personalityType - 7 >= 0) {
            personalityType -= 7;
        } else {
            personalityType = -1;
        }
        String[] arrayPersonalMale = context.getResources().getStringArray(R.array.arrayPersonalMale);
        if (personalityType == -1) {
            return "保密";
        }
        return arrayPersonalMale[personalityType];

    }

    public static String getRelationshipString(Context context, int relationshipType) {
        String[] arrayRelationship = context.getResources().getStringArray(R.array.arrayRelationship);
        if(relationshipType - 1 >= 0 &&  !CheckUtils.stringIsEmpty(arrayRelationship[relationshipType -1]))
            return arrayRelationship[relationshipType -1];
        return "保密";
    }
}
