/*
 * Resolves a display name and four ad code IDs for the build channel held in
 * VideoApplication.CHANNEL. Each getter walks an if-else chain over channel_201 to channel_219,
 * writes the match into its own instance field and returns that field. When nothing matches, the
 * field keeps its earlier value, so on a fresh instance an unknown channel gets the raw channel
 * string as its name and the same IDs as channel_205. For any channel, the reward, feed and
 * feed-sign suffixes equal the splash suffix plus 10, 20 and 30.
 */
package cn.dravilix.app.utils;

import cn.dravilix.app.VideoApplication;

/**
 * Unmatched calls never reset a field. If CHANNEL changes at runtime to an unlisted value, a
 * getter returns what its previous match left rather than the initial default. A new channel needs
 * a branch in each of the five chains, or it falls back to the defaults.
 */
public class ChannelAdId implements ChannelStrategy{
    /**
     * Splash ID for unlisted channels on a fresh instance, and also the value channel_205 maps to
     * explicitly.
     */
    private String SplashCodeId = "YOUR_AD_CODE_ID_1";
    /**
     * Reward fallback, with the splash fallback's suffix plus 10.
     */
    private String RewardCodeId = "YOUR_AD_CODE_ID_11";
    /**
     * Feed fallback, with the splash fallback's suffix plus 20.
     */
    private String FeedAdCodeId = "YOUR_AD_CODE_ID_21";
    /**
     * Feed-sign fallback, with the splash fallback's suffix plus 30.
     */
    private String FeedSignAdCodeId = "YOUR_AD_CODE_ID_31";
    /**
     * Captured from CHANNEL when the instance is built. getChannelName returns it unchanged for an
     * unlisted channel, so the fallback name is the channel string as it stood at construction.
     */
    private String UmChannel = VideoApplication.CHANNEL;
    @Override
    public String getChannelName() {
        // The chain compares CHANNEL, not the field, so CHANNEL must be non-null because equals is
        // called on it. Each listed channel maps to a label ending in the same number, e.g.
        // channel_207 gives "渠道207".
        if (VideoApplication.CHANNEL.equals("channel_201")) {
            UmChannel = "渠道201";
        } else if (VideoApplication.CHANNEL.equals("channel_202")) {
            UmChannel = "渠道202";
        } else if (VideoApplication.CHANNEL.equals("channel_203")) {
            UmChannel = "渠道203";
        } else if (VideoApplication.CHANNEL.equals("channel_204")) {
            UmChannel = "渠道204";
        } else if (VideoApplication.CHANNEL.equals("channel_205")) {
            UmChannel = "渠道205";
        } else if (VideoApplication.CHANNEL.equals("channel_206")) {
            UmChannel = "渠道206";
        } else if (VideoApplication.CHANNEL.equals("channel_207")) {
            UmChannel = "渠道207";
        } else if (VideoApplication.CHANNEL.equals("channel_208")) {
            UmChannel = "渠道208";
        } else if (VideoApplication.CHANNEL.equals("channel_209")) {
            UmChannel = "渠道209";
        } else if (VideoApplication.CHANNEL.equals("channel_210")) {
            UmChannel = "渠道210";
        } else if (VideoApplication.CHANNEL.equals("channel_211")) {
            UmChannel = "渠道211";
        } else if (VideoApplication.CHANNEL.equals("channel_212")) {
            UmChannel = "渠道212";
        } else if (VideoApplication.CHANNEL.equals("channel_213")) {
            UmChannel = "渠道213";
        } else if (VideoApplication.CHANNEL.equals("channel_214")) {
            UmChannel = "渠道214";
        } else if (VideoApplication.CHANNEL.equals("channel_215")) {
            UmChannel = "渠道215";
        } else if (VideoApplication.CHANNEL.equals("channel_216")) {
            UmChannel = "渠道216";
        } else if (VideoApplication.CHANNEL.equals("channel_217")) {
            UmChannel = "渠道217";
        }else if (VideoApplication.CHANNEL.equals("channel_218")) {
            UmChannel = "渠道218";
        } else if (VideoApplication.CHANNEL.equals("channel_219")) {
            UmChannel = "渠道219";
        }
        // Reached for every channel. Listed ones return their label and unlisted ones return the
        // construction-time string.
        return UmChannel;
    }

    @Override
    public String getSplashAdId() {
        // Splash IDs are shared, not unique per channel: 210 and 212 to 215 all give ID_10; 206,
        // 216 and 217 give ID_6; 207 and 211 give ID_7; 202 and 218 give ID_3; 204 and 219 give
        // ID_5.
        if (VideoApplication.CHANNEL.equals("channel_201")) {
            SplashCodeId = "YOUR_AD_CODE_ID_2";
        } else if (VideoApplication.CHANNEL.equals("channel_202")) {
            SplashCodeId = "YOUR_AD_CODE_ID_3";
        } else if (VideoApplication.CHANNEL.equals("channel_203")) {
            SplashCodeId = "YOUR_AD_CODE_ID_4";
        } else if (VideoApplication.CHANNEL.equals("channel_204")) {
            SplashCodeId = "YOUR_AD_CODE_ID_5";
        } else if (VideoApplication.CHANNEL.equals("channel_205")) {
            // channel_205 maps to the same ID as the field default, so it behaves like any
            // unlisted channel on a fresh instance.
            SplashCodeId = "YOUR_AD_CODE_ID_1";
        } else if (VideoApplication.CHANNEL.equals("channel_206")) {
            SplashCodeId = "YOUR_AD_CODE_ID_6";
        } else if (VideoApplication.CHANNEL.equals("channel_207")) {
            SplashCodeId = "YOUR_AD_CODE_ID_7";
        } else if (VideoApplication.CHANNEL.equals("channel_208")) {
            SplashCodeId = "YOUR_AD_CODE_ID_8";
        } else if (VideoApplication.CHANNEL.equals("channel_209")) {
            SplashCodeId = "YOUR_AD_CODE_ID_9";
        } else if (VideoApplication.CHANNEL.equals("channel_210")) {
            SplashCodeId = "YOUR_AD_CODE_ID_10";
        } else if (VideoApplication.CHANNEL.equals("channel_211")) {
            SplashCodeId = "YOUR_AD_CODE_ID_7";
        } else if (VideoApplication.CHANNEL.equals("channel_212")) {
            SplashCodeId = "YOUR_AD_CODE_ID_10";
        } else if (VideoApplication.CHANNEL.equals("channel_213")) {
            SplashCodeId = "YOUR_AD_CODE_ID_10";
        } else if (VideoApplication.CHANNEL.equals("channel_214")) {
            SplashCodeId = "YOUR_AD_CODE_ID_10";
        } else if (VideoApplication.CHANNEL.equals("channel_215")) {
            SplashCodeId = "YOUR_AD_CODE_ID_10";
        } else if (VideoApplication.CHANNEL.equals("channel_216")) {
            SplashCodeId = "YOUR_AD_CODE_ID_6";
        } else if (VideoApplication.CHANNEL.equals("channel_217")) {
            SplashCodeId = "YOUR_AD_CODE_ID_6";
        } else if (VideoApplication.CHANNEL.equals("channel_218")) {
            SplashCodeId = "YOUR_AD_CODE_ID_3";
        } else if (VideoApplication.CHANNEL.equals("channel_219")) {
            SplashCodeId = "YOUR_AD_CODE_ID_5";
        }
        // Unmatched channels fall through with the field unchanged, which is ID_1 on a fresh
        // instance.
        return SplashCodeId;
    }

    @Override
    public String getRewardAdId() {
        // The reward suffix is the splash suffix plus 10 in every branch, e.g. channel_203 goes
        // from 4 to 14 and channel_216 from 6 to 16. Keep this chain in step with the splash chain
        // when adding or changing a channel.
        if (VideoApplication.CHANNEL.equals("channel_201")) {
            RewardCodeId = "YOUR_AD_CODE_ID_12";
        } else if (VideoApplication.CHANNEL.equals("channel_202")) {
            RewardCodeId = "YOUR_AD_CODE_ID_13";
        } else if (VideoApplication.CHANNEL.equals("channel_203")) {
            RewardCodeId = "YOUR_AD_CODE_ID_14";
        } else if (VideoApplication.CHANNEL.equals("channel_204")) {
            RewardCodeId = "YOUR_AD_CODE_ID_15";
        } else if (VideoApplication.CHANNEL.equals("channel_205")) {
            // Equals the field default, matching the splash chain's channel_205 branch.
            RewardCodeId = "YOUR_AD_CODE_ID_11";
        } else if (VideoApplication.CHANNEL.equals("channel_206")) {
            RewardCodeId = "YOUR_AD_CODE_ID_16";
        } else if (VideoApplication.CHANNEL.equals("channel_207")) {
            RewardCodeId = "YOUR_AD_CODE_ID_17";
        } else if (VideoApplication.CHANNEL.equals("channel_208")) {
            RewardCodeId = "YOUR_AD_CODE_ID_18";
        } else if (VideoApplication.CHANNEL.equals("channel_209")) {
            RewardCodeId = "YOUR_AD_CODE_ID_19";
        } else if (VideoApplication.CHANNEL.equals("channel_210")) {
            RewardCodeId = "YOUR_AD_CODE_ID_20";
        } else if (VideoApplication.CHANNEL.equals("channel_211")) {
            RewardCodeId = "YOUR_AD_CODE_ID_17";
        } else if (VideoApplication.CHANNEL.equals("channel_212")) {
            RewardCodeId = "YOUR_AD_CODE_ID_20";
        } else if (VideoApplication.CHANNEL.equals("channel_213")) {
            RewardCodeId = "YOUR_AD_CODE_ID_20";
        } else if (VideoApplication.CHANNEL.equals("channel_214")) {
            RewardCodeId = "YOUR_AD_CODE_ID_20";
        } else if (VideoApplication.CHANNEL.equals("channel_215")) {
            RewardCodeId = "YOUR_AD_CODE_ID_20";
        } else if (VideoApplication.CHANNEL.equals("channel_216")) {
            RewardCodeId = "YOUR_AD_CODE_ID_16";
        } else if (VideoApplication.CHANNEL.equals("channel_217")) {
            RewardCodeId = "YOUR_AD_CODE_ID_16";
        } else if (VideoApplication.CHANNEL.equals("channel_218")) {
            RewardCodeId = "YOUR_AD_CODE_ID_13";
        } else if (VideoApplication.CHANNEL.equals("channel_219")) {
            RewardCodeId = "YOUR_AD_CODE_ID_15";
        }
        // Returns the stored field, so a repeat call for the same channel gives the same ID.
        return RewardCodeId;
    }

    /**
     * The splash ID suffix plus 20 for every channel, e.g. channel_207 gives 27 and channel_210
     * gives 30.
     */
    @Override
    public String getFeedAdId() {
        // The channel groups here are the same as in the splash chain, e.g. channel_212 through
        // channel_215 all share ID_30, and 206, 216 and 217 share ID_26.
        if (VideoApplication.CHANNEL.equals("channel_201")) {
            FeedAdCodeId = "YOUR_AD_CODE_ID_22";
        } else if (VideoApplication.CHANNEL.equals("channel_202")) {
            FeedAdCodeId = "YOUR_AD_CODE_ID_23";
        } else if (VideoApplication.CHANNEL.equals("channel_203")) {
            FeedAdCodeId = "YOUR_AD_CODE_ID_24";
        } else if (VideoApplication.CHANNEL.equals("channel_204")) {
            FeedAdCodeId = "YOUR_AD_CODE_ID_25";
        } else if (VideoApplication.CHANNEL.equals("channel_205")) {
            // channel_205 again equals the field default, ID_21.
            FeedAdCodeId = "YOUR_AD_CODE_ID_21";
        } else if (VideoApplication.CHANNEL.equals("channel_206")) {
            FeedAdCodeId = "YOUR_AD_CODE_ID_26";
        } else if (VideoApplication.CHANNEL.equals("channel_207")) {
            FeedAdCodeId = "YOUR_AD_CODE_ID_27";
        } else if (VideoApplication.CHANNEL.equals("channel_208")) {
            FeedAdCodeId = "YOUR_AD_CODE_ID_28";
        } else if (VideoApplication.CHANNEL.equals("channel_209")) {
            FeedAdCodeId = "YOUR_AD_CODE_ID_29";
        } else if (VideoApplication.CHANNEL.equals("channel_210")) {
            FeedAdCodeId = "YOUR_AD_CODE_ID_30";
        } else if (VideoApplication.CHANNEL.equals("channel_211")) {
            FeedAdCodeId = "YOUR_AD_CODE_ID_27";
        } else if (VideoApplication.CHANNEL.equals("channel_212")) {
            FeedAdCodeId = "YOUR_AD_CODE_ID_30";
        } else if (VideoApplication.CHANNEL.equals("channel_213")) {
            FeedAdCodeId = "YOUR_AD_CODE_ID_30";
        } else if (VideoApplication.CHANNEL.equals("channel_214")) {
            FeedAdCodeId = "YOUR_AD_CODE_ID_30";
        } else if (VideoApplication.CHANNEL.equals("channel_215")) {
            FeedAdCodeId = "YOUR_AD_CODE_ID_30";
        } else if (VideoApplication.CHANNEL.equals("channel_216")) {
            FeedAdCodeId = "YOUR_AD_CODE_ID_26";
        } else if (VideoApplication.CHANNEL.equals("channel_217")) {
            FeedAdCodeId = "YOUR_AD_CODE_ID_26";
        } else if (VideoApplication.CHANNEL.equals("channel_218")) {
            FeedAdCodeId = "YOUR_AD_CODE_ID_23";
        } else if (VideoApplication.CHANNEL.equals("channel_219")) {
            FeedAdCodeId = "YOUR_AD_CODE_ID_25";
        }
        return FeedAdCodeId;
    }

    @Override
    public String getFeedSignAdId() {
        // The feed-sign suffix is the splash suffix plus 30, e.g. channel_201 gives 32 and
        // channel_209 gives 39. Channels are grouped the same way as in the other chains.
        if (VideoApplication.CHANNEL.equals("channel_201")) {
            FeedSignAdCodeId = "YOUR_AD_CODE_ID_32";
        } else if (VideoApplication.CHANNEL.equals("channel_202")) {
            FeedSignAdCodeId = "YOUR_AD_CODE_ID_33";
        } else if (VideoApplication.CHANNEL.equals("channel_203")) {
            FeedSignAdCodeId = "YOUR_AD_CODE_ID_34";
        } else if (VideoApplication.CHANNEL.equals("channel_204")) {
            FeedSignAdCodeId = "YOUR_AD_CODE_ID_35";
        } else if (VideoApplication.CHANNEL.equals("channel_205")) {
            FeedSignAdCodeId = "YOUR_AD_CODE_ID_31";
        } else if (VideoApplication.CHANNEL.equals("channel_206")) {
            FeedSignAdCodeId = "YOUR_AD_CODE_ID_36";
        } else if (VideoApplication.CHANNEL.equals("channel_207")) {
            FeedSignAdCodeId = "YOUR_AD_CODE_ID_37";
        } else if (VideoApplication.CHANNEL.equals("channel_208")) {
            FeedSignAdCodeId = "YOUR_AD_CODE_ID_38";
        } else if (VideoApplication.CHANNEL.equals("channel_209")) {
            FeedSignAdCodeId = "YOUR_AD_CODE_ID_39";
        } else if (VideoApplication.CHANNEL.equals("channel_210")) {
            FeedSignAdCodeId = "YOUR_AD_CODE_ID_40";
        } else if (VideoApplication.CHANNEL.equals("channel_211")) {
            FeedSignAdCodeId = "YOUR_AD_CODE_ID_37";
        } else if (VideoApplication.CHANNEL.equals("channel_212")) {
            FeedSignAdCodeId = "YOUR_AD_CODE_ID_40";
        } else if (VideoApplication.CHANNEL.equals("channel_213")) {
            FeedSignAdCodeId = "YOUR_AD_CODE_ID_40";
        } else if (VideoApplication.CHANNEL.equals("channel_214")) {
            FeedSignAdCodeId = "YOUR_AD_CODE_ID_40";
        } else if (VideoApplication.CHANNEL.equals("channel_215")) {
            FeedSignAdCodeId = "YOUR_AD_CODE_ID_40";
        } else if (VideoApplication.CHANNEL.equals("channel_216")) {
            FeedSignAdCodeId = "YOUR_AD_CODE_ID_36";
        } else if (VideoApplication.CHANNEL.equals("channel_217")) {
            FeedSignAdCodeId = "YOUR_AD_CODE_ID_36";
        } else if (VideoApplication.CHANNEL.equals("channel_218")) {
            FeedSignAdCodeId = "YOUR_AD_CODE_ID_33";
        } else if (VideoApplication.CHANNEL.equals("channel_219")) {
            FeedSignAdCodeId = "YOUR_AD_CODE_ID_35";
        }
        // Unlisted channels return the current field value, which is ID_31 on a fresh instance,
        // the same as channel_205.
        return FeedSignAdCodeId;
    }
}
