// Stand-in for the Tingyun monitoring agent (com.networkbench), which no registry serves; it monitors nothing here.
package com.networkbench.agent.impl.instrumentation;

public @interface NBSInstrumented {
}
