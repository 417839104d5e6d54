package com.selratra.android_isalon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command: launches the game under Robolectric, its host here, and runs the commands of
 * the "play" property, separated by ";": wait S, tap X Y, drag X1 Y1 X2 Y2, back, menu, pause,
 * resume, net off, net on, dump. With none it waits for the home screen and dumps it.
 * <pre>mvn -q test -Dtest=Play -Dplay="tap 540 255; wait 10; dump"</pre>
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

    @Test
    public void play() throws Exception {
        Host.trapExit();
        Host host = new Host(true);
        host.say("start: " + NailActivity.class.getName());
        host.launch();
        host.say("home screen ready");
        String commands = System.getProperty("play", "").trim();
        if (commands.isEmpty())
            commands = "dump";
        try {
            for (String command : commands.split(";")) {
                String[] w = command.trim().split("\\s+");
                if (w[0].isEmpty())
                    continue;
                host.say("> " + command.trim());
                switch (w[0]) {
                    case "wait": host.waitSeconds(Float.parseFloat(w[1])); break;
                    case "tap": host.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
                    case "drag": host.drag(Float.parseFloat(w[1]), Float.parseFloat(w[2]),
                            Float.parseFloat(w[3]), Float.parseFloat(w[4])); break;
                    case "back": host.back(); break;
                    case "menu": host.menu(); break;
                    case "pause": host.pause(); break;
                    case "resume": host.resume(); break;
                    case "net": host.net("on".equals(w[1])); break;
                    case "dump": host.say(host.dump()); break;
                    default: host.say("unknown command: " + w[0]);
                }
            }
            host.finish();
        } catch (RuntimeException e) {
            for (Throwable t = e; t != null; t = t.getCause())
                if (t instanceof Host.ExitCalled) {
                    host.say("the app ends: " + t.getMessage());
                    return;
                }
            throw e;
        } finally {
            Host.untrapExit();
        }
    }
}
