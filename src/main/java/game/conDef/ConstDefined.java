/*
 * Holds the meta-data key MainifestCfg uses to look up the platform channel.
 */
package game.conDef;

public final class ConstDefined {
    public static final String UMENG_CHANNEL = "UMENG_CHANNEL";

}
