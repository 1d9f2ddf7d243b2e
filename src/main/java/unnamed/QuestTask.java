package unnamed;

import java.util.Vector;

public final class QuestTask {
    public byte kind = 0;
    public short id;
    public short targetIdA = 32000;
    public short targetIdB = 32000;
    public byte variant = 0;
    public Vector stepsA = new Vector();
    public Vector stepsB = new Vector();
    public String finalMessage = "";
    public String ownerName = "";

    public short[] ids;
    public short[] counts;
    public short[] targets;
    public byte stage = 0;
    public short[] itemIds;
    public short[] itemCounts;
    public short[] itemTargets;
    public String suffix = "";
    public boolean active = false;
    public short maxLevel = 0;

    byte stepIndex = 0;

    public QuestTask(int id) {
        stepIndex = 0;
        stage = -1;
        this.id = (short) id;
    }

    // Advances the dialogue by one line when the action key has been pressed.
    public final void update(Actor player, Actor npc) {
        if (GameCanvas.keyPressed[5]) {
            GameCanvas.keyPressed[5] = false;

            if (npc != null
                    && ((npc.getId() != targetIdA && stage == 0)
                    || (npc.getId() != targetIdB && stage == 1))) {
                active = false;
                stepIndex = 0;
                return;
            }

            stepIndex++;

            if (stage == 0) {
                if (stepIndex >= stepsA.size() - 1) {
                    if (kind == 3) {
                        GameSession.showBubble(npc, (String) stepsA.elementAt(stepIndex), 100);
                        stage = 3;
                        Connection.getInstance().sendProgress(1, id, variant);
                        active = false;
                        stepIndex = 0;
                        return;
                    }
                } else {
                    String msg;
                    if ((msg = (String) stepsA.elementAt(stepIndex)).startsWith("1")) {
                        GameSession.showBubble(npc, msg.substring(1), 100);
                    } else {
                        GameSession.showBubble(player, msg.substring(1), 100);
                    }

                    if (kind != 3 && stepIndex >= stepsA.size() - 2) {
                        stepIndex++;
                        GameCanvas.showConfirm((String) stepsA.elementAt(stepIndex),
                                new ChoiceYesHandler(this), new ChoiceNoHandler(this));
                        return;
                    }
                }
            } else {
                if (stage == 1) {
                    if (stepIndex >= stepsB.size() - 1) {
                        Connection.getInstance().sendProgress(1, id, variant);
                        active = false;
                        stage = 3;
                        GameCanvas.world.show();
                        return;
                    }

                    String msg;
                    if ((msg = (String) stepsB.elementAt(stepIndex)).startsWith("1")) {
                        GameSession.showBubble(npc, msg.substring(1), 100);
                    } else {
                        GameSession.showBubble(player, msg.substring(1), 100);
                    }

                    if (stepIndex >= stepsB.size() - 2) {
                        stepIndex++;
                        Connection.getInstance().sendProgress(1, id, variant);
                        active = false;
                        stage = 3;
                        GameCanvas.world.show();
                        return;
                    }
                } else {
                    if (stage == 2) {
                        GameSession.showBubble(npc, finalMessage, 100);
                        active = false;
                        stepIndex = 0;
                        return;
                    }

                    return;
                }
            }
        }
    }

    public final void begin(Actor player, Actor npc, int mode) {
        stepIndex = 0;
        String firstLine = "";

        if (mode == 0) {
            firstLine = (String) stepsA.elementAt(stepIndex);
        } else {
            if (mode == 2) {
                GameSession.showBubble(npc, finalMessage, 100);
                return;
            }

            if (mode == 1) {
                firstLine = (String) stepsB.elementAt(stepIndex);
            }
        }

        if (firstLine.startsWith("1")) {
            GameSession.showBubble(npc, firstLine.substring(1), 100);
        } else {
            GameSession.showBubble(player, firstLine.substring(1), 100);
        }

        active = true;

        if (stage == 0 && kind != 3 && stepsA.size() <= 2) {
            stepIndex++;
            GameCanvas.showConfirm((String) stepsA.elementAt(stepIndex),
                    new ChoiceYesHandler(this), new ChoiceNoHandler(this));
            return;
        }

        if (stage == 1 && kind != 3 && stepsB.size() <= 2) {
            stepIndex++;
            Connection.getInstance().sendProgress(1, id, variant);
            active = false;
            stage = 3;
            GameCanvas.world.show();
        }
    }

    public final String tickItem(int unitId) {
        if (kind == 2) {
            for (int i = 0; i < itemIds.length; i++) {
                if (itemIds[i] == unitId && itemCounts[i] < itemTargets[i]) {
                    itemCounts[i]++;

                    if (itemCounts[i] < itemTargets[i]) {
                        return new StringBuffer(strings[5]).append(itemCounts[i]).append("/").append(itemTargets[i]).append(" ").append(GameResources.findItemByCode(unitId).name).toString();
                    } else {
                        return new StringBuffer(strings[3]).append(ownerName).append(strings[0]).toString();
                    }
                }
            }

            return "";
        } else {
            return "";
        }
    }

    public final String tickTask(int unitId, String unitLabel) {
        if (kind == 0) {
            for (int i = 0; i < ids.length; i++) {
                if (ids[i] == unitId && counts[i] < targets[i]) {
                    counts[i]++;
                    if (counts[i] < targets[i]) {
                        return new StringBuffer(strings[8]).append(counts[i]).append("/").append(targets[i]).append(" ").append(unitLabel).toString();
                    } else {
                        return new StringBuffer(strings[4]).append(ownerName).append(strings[2]).toString();
                    }
                }
            }

            return "";
        } else {
            return "";
        }
    }

    public final String tickLevel(int level) {
        if (kind == 4 && level <= maxLevel) {
            for (int i = 0; i < counts.length; i++) {
                if (counts[i] < targets[i]) {
                    counts[i]++;
                    if (counts[i] < targets[i]) {
                        return new StringBuffer(strings[1]).append(counts[i]).append("/").append(targets[i]).append(" ").toString();
                    } else {
                        return new StringBuffer(strings[3]).append(ownerName).append(strings[0]).toString();
                    }
                }
            }

            return "";
        } else {
            return "";
        }
    }

    public final String describe() {
        String result = "";

        if (stage == 1) {
            String suffixStr = finalMessage;
            result = new StringBuffer(String.valueOf(suffixStr)).append("|").append(suffix).toString();
        } else if (stage == 2) {
            switch (kind) {
                case 0:
                    String unitStr = new StringBuffer(String.valueOf(GameResources.unitSlots[ids[0]].name)).append(strings[6]).append(counts[0]).append("/").append(targets[0]).toString();

                    for (int i = 1; i < ids.length; i++) {
                        unitStr = new StringBuffer(String.valueOf(unitStr)).append("|").append(GameResources.unitSlots[ids[i]].name).append(strings[6]).append(counts[i]).append("/").append(targets[i]).toString();
                    }

                    result = new StringBuffer(String.valueOf(unitStr)).append("|").append(suffix).toString();
                    break;
                case 2:
                    String itemStr = new StringBuffer(String.valueOf(GameResources.findItemByCode(itemIds[0]).name)).append(strings[9]).append(itemCounts[0]).append("/").append(itemTargets[0]).toString();

                    for (int i = 1; i < itemIds.length; i++) {
                        itemStr = new StringBuffer(String.valueOf(itemStr)).append("|").append(GameResources.findItemByCode(itemIds[i]).name).append(strings[6]).append(itemCounts[i]).append("/").append(itemTargets[i]).toString();
                    }

                    result = new StringBuffer(String.valueOf(itemStr)).append("|").append(suffix).toString();
                    break;
                case 4:
                    String levelStr = new StringBuffer(strings[7]).append(counts[0]).append("/").append(targets[0]).toString();
                    result = new StringBuffer(String.valueOf(levelStr)).append("|").append(suffix).toString();
                    break;
                default:
                    return result;
            }
        }

        return result;
    }

    public final boolean isKindZero() {
        return kind == 0 ? true : false;
    }

    public final boolean isKindFour() {
        return kind == 4 ? true : false;
    }

    public final boolean isMessageStage() {
        return stage == 2 ? true : false;
    }

    private static String[] strings;

    static {
        Static.regClass(59);
        cinitclone();
    }

    // Decodes the string table: each source string is a sequence of length-prefixed, XOR-encoded chunks.
    public static void cinitclone() {
        String[] decodedStrings = new String[10];
        int decodedCount = 0;
        String encoded = "!\u0138\u00aay0\u0018\u00ddo\t=1\u00b8\u0019U\nF@\u1ef6-x\u0166\u018d\u1ee2Ji\u000e!\u0138\u00aay0\u0018\u00ddo\t=1\u00b8\u0019U\tOA \u1e9e5WK\u1ee4\t\tOA \u1e9e5WK\u1ee4\t\nOA\u1efe-x\u0166\u018d\u1ee2Ji\u0002;\t\u0006F@\u1ef6-bW";
        int encodedLength = "!\u0138\u00aay0\u0018\u00ddo\t=1\u00b8\u0019U\nF@\u1ef6-x\u0166\u018d\u1ee2Ji\u000e!\u0138\u00aay0\u0018\u00ddo\t=1\u00b8\u0019U\tOA \u1e9e5WK\u1ee4\t\tOA \u1e9e5WK\u1ee4\t\nOA\u1efe-x\u0166\u018d\u1ee2Ji\u0002;\t\u0006F@\u1ef6-bW".length();
        char chunkLength = '\u000e';
        int curPos = -1;

        nextChunk:
        while (true) {
            // -1 while reading the first source string, 0 while reading the second
            int state = -1;

            while (true) {
                curPos++;
                char[] chunk = encoded.substring(curPos, curPos + chunkLength).toCharArray();

                if (chunk.length < 2) {
                    chunk[0] = (char) (chunk[0] ^ 61);
                }

                char[] data = chunk;
                int dataLen = chunk.length;
                int i = 0;

                while (dataLen > i) {
                    char[] buf = data;
                    int off = i;
                    int ch = data[i];
                    int xorVal = 61;
                    switch (i % 7) {
                        case 0:
                            xorVal = 1;
                            break;
                        case 1:
                            xorVal = 41;
                            break;
                        case 2:
                            xorVal = 73;
                            break;
                        case 3:
                            xorVal = 89;
                            break;
                        case 4:
                            xorVal = 88;
                            break;
                        case 5:
                            xorVal = 119;
                            break;
                    }

                    buf[off] = (char) (ch ^ xorVal);
                    dataLen = data.length;
                    i++;
                }

                String decoded = new String(data).intern();

                switch (state) {
                    case 0:
                        decodedStrings[decodedCount++] = decoded;

                        curPos += chunkLength;
                        if (curPos < encodedLength) {
                            chunkLength = encoded.charAt(curPos);
                            break;
                        } else {
                            strings = decodedStrings;
                            break nextChunk;
                        }
                    default:
                        decodedStrings[decodedCount++] = decoded;

                        curPos += chunkLength;
                        if (curPos < encodedLength) {
                            chunkLength = encoded.charAt(curPos);
                            continue nextChunk;
                        } else {
                            encoded = "F@\u1ef6-x\u0166\u018d\u1ee2Ji\u0002;\t";
                            encodedLength = "F@\u1ef6-x\u0166\u018d\u1ee2Ji\u0002;\t".length();
                            chunkLength = '\n';
                            curPos = -1;
                            state = 0;
                            continue;
                    }
                }
            }
        }
    }

    public static void clears() {
        strings = null;
    }
}
