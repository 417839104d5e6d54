/* Stand-in for the WiEngine game engine (com.wiyun.engine), written from this project's calls. */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.utils.TargetSelector;

/** Calls a method once, when reached. */
public class CallFunc extends FiniteTimeAction {
    private final TargetSelector selector;
    private boolean called;

    protected CallFunc(TargetSelector selector) {
        super(0);
        this.selector = selector;
    }

    /** A public no-argument method of target. */
    public static CallFunc make(Object target, String method) {
        return new CallFunc(new TargetSelector(target, method, null));
    }

    public static CallFunc make(TargetSelector selector) {
        return new CallFunc(selector);
    }

    @Override
    public void start(Node target) {
        super.start(target);
        called = false;
    }

    @Override
    protected void update(float t) {
        if (!called) {
            called = true;
            selector.invoke();
        }
    }
}
