package app.menu;

import javax.microedition.lcdui.Graphics;

public final class StatsScreen extends BaseScreen {
    public static StatsScreen instance;
    public Cursor menu;

    public Player hero = new Player();

    int tier;

    public static StageInfo[][] stages;
    private static String[] classNames;
    private static String[] locationNames;

    public static int stageIndex;
    public static int difficultyIndex;

    private int focusedRow;

    public static StatsScreen getInstance() {
        if (instance == null) {
            instance = new StatsScreen();
        }
        return instance;
    }

    public final void show() {
        applyPreview();
        super.show();
    }

    public final void update() {
        this.menu.x = GameCanvas.viewX - 28;
        this.menu.y = GameCanvas.viewY - 24;
    }

    public StatsScreen() {
        super();

        this.menu = new Cursor(this);
        this.menu.itemWidth = 80;
        this.menu.itemHeight = BaseScreen.fontOffset + 2;
        this.menu.active = true;
        this.menu.count = 3;

        this.hero.state = 0;
        this.tier = 0;
        this.hero.mapId = -1;

        this.hero.classIndex = stages[tier][stageIndex].classIndex;
        this.hero.level = stages[tier][stageIndex].level;
        this.hero.difficulty = stages[tier][stageIndex].difficulty;
        this.hero.headIndex = stages[tier][stageIndex].headIndex;
        this.hero.bodyIndex = 0;

        this.leftButton = new Button(labels[34], new StatsKeyAction());
        new Button(labels[16], new StatsBackAction(this));
        this.rightButton = new Button(labels[27], new StatsStartAction(this));
        this.update();
    }

    private void loadStage() {
        this.hero.classIndex = stages[tier][stageIndex].classIndex;
        this.hero.level = stages[tier][stageIndex].level;
        this.hero.difficulty = stages[tier][stageIndex].difficulty;
        this.hero.headIndex = stages[tier][stageIndex].headIndex;
        this.hero.bodyIndex = 0;
    }

    private void applyPreview() {
        Connection.getInstance().send(0, this.hero.headIndex, this.hero.bodyIndex, this.hero.weaponIndex);
    }

    public final boolean onKey(int key) {
        boolean changed = false;

        if (this.focusedRow == 0) {
            this.menu.onKey(key);
        }

        if (key == -2) {
            this.focusedRow++;
            if (this.focusedRow > 4) {
                this.focusedRow = 0;
            }
            if (this.focusedRow == 0) {
                this.menu.active = true;
            } else {
                this.menu.active = false;
            }
        }

        if (key == -1) {
            this.focusedRow--;
            if (this.focusedRow < 0) {
                this.focusedRow = 4;
            }
            if (this.focusedRow == 0) {
                this.menu.active = true;
            } else {
                this.menu.active = false;
            }
        }

        if (key == -3) {
            if (this.focusedRow == 1) {
                this.tier++;
                if (this.tier >= 5) {
                    this.tier = 0;
                }
                changed = true;
            }
            if (this.focusedRow == 2) {
                stageIndex = (stageIndex == 1) ? 0 : 1;
                this.loadStage();
            }
            if (this.focusedRow == 3) {
                stages[this.tier][stageIndex].classIndex -= 2;
                if (stages[this.tier][stageIndex].classIndex < 0) {
                    stages[this.tier][stageIndex].classIndex = (byte) (6 + stages[this.tier][stageIndex].classIndex);
                }
                changed = true;
            }
            if (this.focusedRow == 4) {
                difficultyIndex--;
                if (difficultyIndex < 0) {
                    difficultyIndex = 1;
                }
            }
        }

        if (key == -4) {
            if (this.focusedRow == 1) {
                this.tier--;
                if (this.tier < 0) {
                    this.tier = 4;
                }
                changed = true;
            }
            if (this.focusedRow == 2) {
                stageIndex = (stageIndex == 0) ? 1 : 0;
                this.loadStage();
            }
            if (this.focusedRow == 3) {
                stages[this.tier][stageIndex].classIndex += 2;
                if (stages[this.tier][stageIndex].classIndex > 5) {
                    stages[this.tier][stageIndex].classIndex = (byte) (stages[this.tier][stageIndex].classIndex % 2);
                }
                changed = true;
            }
            if (this.focusedRow == 4) {
                difficultyIndex++;
                if (difficultyIndex > 1) {
                    difficultyIndex = 0;
                }
            }
        }

        if (changed) {
            this.hero.level = stages[this.tier][stageIndex].level;
            this.hero.difficulty = stages[this.tier][stageIndex].difficulty;
            this.hero.classIndex = stages[this.tier][stageIndex].classIndex;
            this.hero.headIndex = stages[this.tier][stageIndex].headIndex;
            this.hero.bodyIndex = 0;
            this.applyPreview();
        }

        return super.onKey(key);
    }

    public final void paint(Graphics g) {
        BackgroundRenderer.prepare();
        BackgroundRenderer.draw(g);
        GameCanvas.drawBackground(g);
        
        int statsX = GameCanvas.viewX - 53;
        int statsY = GameCanvas.viewY - 20;
        
        Assets.drawIcon(g, GameCanvas.viewX - 75, GameCanvas.viewY - 60);
        
        int blink = GameCanvas.frame % 20;
        if (blink > 4) {
            Fonts.fonts[0].drawString(g, "", 
                GameCanvas.viewX - 60, statsY + this.focusedRow * 17 - 1, 0);
            Fonts.fonts[0].drawString(g, "", 
                GameCanvas.viewX + 57, statsY + this.focusedRow * 17 - 1, 0);
        }
        
        Fonts.fonts[0].drawString(g, labels[30], statsX, statsY, 0);
        statsY += 17;
        
        Fonts.fonts[0].drawString(g, 
            labels[10] + stages[this.tier][stageIndex].stageNumber, 
            statsX, statsY, 0);
        statsY += 17;
        
        Fonts.fonts[0].drawString(g, 
            labels[18] + StatsScreen.locationNames[stageIndex], 
            statsX, statsY, 0);
        statsY += 17;
        
        Fonts.fonts[0].drawString(g, 
            labels[7] + StatsScreen.classNames[stages[this.tier][stageIndex].classIndex], 
            statsX, statsY, 0);
        statsY += 17;
        
        Fonts.fonts[0].drawString(g, 
            labels[22] + Camera.difficultyNames[difficultyIndex], 
            statsX, statsY, 0);
        statsY += 17;
        
        Fonts.fonts[0].drawString(g, 
            labels[33] + stages[this.tier][stageIndex].rewardCount, 
            statsX, statsY, 0);
        
        this.hero.draw(g, (short) GameCanvas.viewX, (short) (GameCanvas.viewY - 30));
        
        if (this.hero.headIndex != -1 && this.hero.bodyIndex != -1) {
            if (this.hero.image != null) {
                int offsetY = this.hero.bobPhase == 1 ? 1 : 0;
                g.drawImage(this.hero.image, 
                    GameCanvas.viewX + this.hero.imageX, 
                    GameCanvas.viewY - 30 + this.hero.imageY + offsetY, 0);
            }
        }
        
        this.menu.paint(g);
        g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
        super.paint(g);
    }

    public final void hide() {
        this.menu.reset();
        this.hero.update();
        super.hide();
    }

    public static void clears() {
        instance = null;
        stages = null;
        classNames = null;
        locationNames = null;
        stageIndex = 0;
        difficultyIndex = 0;
        labels = null;
    }

    private static String[] labels;

    static {
        Static.regClass(35);
        cinitclone();
    }

    // Decodes the labels and builds the stage table.
    public static void cinitclone() {
        String[] arr = new String[39];
        int idx = 0;
        String raw = "";
        int len = raw.length();
        char block = '\b';
        int i = -1;

        for (int j = 0; j < arr.length; j++) arr[j] = "";
        outer:
        while (len > 0) {
            i++;
            String sub = raw.substring(i, i + block);
            int mode = -1;

            while (true) {
                String decoded = decodeString(toKeyedChars(sub));

                switch (mode) {
                    case 0:
                        arr[idx++] = decoded;
                        if ((i += block) < len) {
                            block = raw.charAt(i);
                            break;
                        }

                        break outer;

                    default:
                        arr[idx++] = decoded;
                        if ((i += block) < len) {
                            block = raw.charAt(i);
                            continue outer;
                        }

                        raw = "";
                        len = raw.length();
                        block = '\u0006';
                        i = -1;
                        break;
                }
                i++;
                sub = raw.substring(i, i + block);
                mode = 0;
            }
        }
        labels = arr;

        StageInfo[][] stageData = new StageInfo[5][];

        stageData[0] = new StageInfo[] {
            new StageInfo(labels[12], labels[20], labels[35], 3),
            new StageInfo(labels[3], labels[14], labels[21], 3)
        };

        stageData[1] = new StageInfo[] {
            new StageInfo(labels[38], labels[25], labels[17], 4),
            new StageInfo(labels[23], labels[32], labels[4], 4)
        };

        stageData[2] = new StageInfo[] {
            new StageInfo(labels[15], labels[25], labels[13], 5),
            new StageInfo(labels[28], labels[32], labels[8], 5)
        };

        stageData[3] = new StageInfo[] {
            new StageInfo(labels[37], labels[25], labels[31], 6),
            new StageInfo(labels[6], labels[32], labels[19], 6)
        };

        stageData[4] = new StageInfo[] {
            new StageInfo(labels[0], labels[25], labels[26], 7),
            new StageInfo(labels[24], labels[32], labels[2], 7)
        };

        stages = stageData;

        classNames = new String[] {
            labels[9], labels[36], labels[5],
            labels[11], labels[1], labels[29]
        };

        locationNames = new String[] {
            labels[25],
            labels[32]
        };

        stageIndex = 0;
        difficultyIndex = 0;
    }

    private static char[] toKeyedChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            char first = chars[0];
            chars[0] = (char) (first ^ 76);
        }
        return chars;
    }

    private static String decodeString(char[] data) {
        int l = data.length;
        char[] buf = data;

        for (int i = 0; i < l; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 115;
                    break;
                case 2:
                    key = 88;
                    break;
                case 3:
                    key = 59;
                    break;
                case 4:
                    key = 120;
                    break;
                case 5:
                    key = 60;
                    break;
                default:
                    key = 76;
                    break;
            }
            buf[i] = (char) (buf[i] ^ key);
        }

        return new String(buf).intern();
    }
}
