package com.tencent.turingfd.sdk.ams.ad;

import java.util.HashMap;
import java.util.Map;

/** Switches the host app asks for, applied over the stored config by Lacerta.update. */
public class Gemini {
    private final Map<Integer, Integer> switches = new HashMap<>();

    public Map<Integer, Integer> getSwitches() {
        // Returns the live map, not a copy; callers fill it directly.
        return switches;
    }
}
