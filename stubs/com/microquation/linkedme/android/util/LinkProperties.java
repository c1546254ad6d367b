// Stand-in for LinkedME deep links (com.microquation.linkedme), which no registry serves. Its link service is not
// here, so creating a short link reports an error.
// What a link is for: channel, feature, tags, stage, landing page and control parameters.
package com.microquation.linkedme.android.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LinkProperties {
    private String channel;
    private String feature;
    private String stage;
    private String h5Url;
    private boolean h5Guide;
    private final List<String> tags = new ArrayList<>();
    private final Map<String, String> controlParameters = new HashMap<>();

    public LinkProperties setChannel(String channel) { this.channel = channel; return this; }

    public LinkProperties setFeature(String feature) { this.feature = feature; return this; }

    public LinkProperties addTag(String tag) { tags.add(tag); return this; }

    public LinkProperties setStage(String stage) { this.stage = stage; return this; }

    public LinkProperties setH5Url(String h5Url) { this.h5Url = h5Url; return this; }

    public LinkProperties enableH5Guide(boolean enable) { h5Guide = enable; return this; }

    public LinkProperties addControlParameter(String key, String value) { controlParameters.put(key, value); return this; }
}
