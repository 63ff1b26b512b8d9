// Stand-in for Minecraft's Team: its colour and the prefix and suffix around member names.
package net.minecraft;

public class class_268 {
    public class_124 color;
    public class_2561 prefix = class_2561.method_43473();
    public class_2561 suffix = class_2561.method_43473();

    public class_124 method_1202() {
        return color;
    }

    public static class_5250 method_1142(class_268 team, class_2561 name) {
        if (team == null) return name.method_27661();
        return team.prefix.method_27661().method_10852(name).method_10852(team.suffix);
    }
}
