package cn.jalnoro.example;

import java.util.ArrayList;
import java.util.List;

/** The game's side of the bridge: each native callback, recorded and printed as it arrives. */
public final class NativeCalls {

    private static final List<String> sCalls = new ArrayList<>();

    private NativeCalls() {
    }

    static void record(String call) {
        sCalls.add(call);
        System.out.println("callback: " + call);
    }

    /** The callbacks recorded since the last take, oldest first. */
    public static List<String> take() {
        List<String> calls = new ArrayList<>(sCalls);
        sCalls.clear();
        return calls;
    }
}
