/*
 * Holds fixed lists of channel id strings. MyBackService checks the app channel against them, by
 * exact string equality, to pick the advertiser id and sign key a conversion report is built with.
 */
package frame.analytics.config;

// Channel ids grouped by the ad account their conversions are reported to.
public class EventIds {

    /**
     * Holds no entries, so a contains check against it is false for every channel.
     */
    public static final String[] emptyIds = new String[]{};

    /**
     * Ids match only as whole strings, so "30050" does not match a channel such as "300501".
     */
    public static final String[] companyIds = new String[]{
            "13010",
            "30050",
            "30051",
            "30052",
            "1010301"
    };



    public static final String[] skinPeelerIdsB = new String[]{
            "12017",
            "30007",
            "1020300",
            "1020302"
    };

    /**
     * Each A and B list pair shares one app id in MyBackService but maps to a different advertiser
     * id and sign key.
     */
    public static final String[] skinPeelerIdsA = new String[]{
            "30028",
            "30029",
            "30030",
            "30031",
            "30032",
            "30033",
            "30034",
            "30035",
            "30036",
            "30037",
            "30038",
            "30039",
    };

    public static final String[] prettyIdsB = new String[]{
            "12022",
            "30003",
            "30005",
            "1030301"
    };

    public static final String[] prettyIdsA = new String[]{
            "30006",
            "30010",
            "30011",
            "30012",
            "30013",
            "30014",
            "30015",
            "30016",
            "30017",
            "30018",
            "30019",
    };



    public static final String[] yuanjuIds = new String[]{
            "1040301",
            "1040302"
    };



    public static final String[] meimeiIds = new String[]{
            "1050300",
            "1050301"
    };



    public static final String[] lingaiIds = new String[]{
            "1060301",
            "1060302"
    };

}
