// Stand-in for the Tingyun monitoring agent (com.networkbench), which no registry serves; it monitors nothing here.
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public class NBSEventTraceEngine {
    public static void onClickEventEnter(View view, Object source) {}

    public static void onClickEventExit() {}
}
