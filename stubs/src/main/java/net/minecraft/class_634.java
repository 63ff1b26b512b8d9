// Stand-in for Minecraft's ClientPlayNetworkHandler: the connection to a server and its player list.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class class_634 {
    public final List<class_640> playerList = new ArrayList<>();
    private final class_632 advancementHandler = new class_632();

    public class_632 method_2869() {
        return advancementHandler;
    }

    public Collection<class_640> method_2880() {
        return playerList;
    }

    /** What was sent to the server: chat messages and commands (without the slash), in order. */
    public final List<String> sentMessages = new ArrayList<>();
    public final List<String> sentCommands = new ArrayList<>();

    public void method_45729(String message) {
        sentMessages.add(message);
    }

    public void method_45730(String command) {
        sentCommands.add(command);
    }

    public class_640 method_2871(java.util.UUID id) {
        for (class_640 entry : playerList) if (entry.method_2966().getId().equals(id)) return entry;
        return null;
    }
}
