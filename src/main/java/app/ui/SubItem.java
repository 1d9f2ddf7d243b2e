/*
 * Holds one unit or resource entry and turns it into wrapped, multi-line description text for the
 * UI. It also draws the entry's icon. A static text table is built once when the class loads:
 * strings are unpacked and unmasked, then split into per-category, quality, stat and name tables.
 * The three describe methods read those tables together with the item definition found by unitId
 * and each SlotInfo in slotInfos, and pass every block through prefixLines. Static filters walk
 * the shared GameEntity.members list and return new Vectors of the members that match. clears
 * drops all the tables, so cinitclone must run again before any text method is used.
 */
package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class SubItem {
   /**
    * Rows are indexed by item category 0 to 12; row 8 has four texts and every other row has two.
    */
   private static String[][] categoryTexts;
   private static String[][] qualityTexts;
   /**
    * Indexed by ranged category minus 14, so categories 14 to 18 map to rows 0 to 4.
    */
   private static String[][] rangedTexts;
   public byte[] skills = new byte[10];
   public byte[] extras = new byte[15];
   public byte[] options = new byte[3];
   public String title = "";
   public String label;
   public String note;
   /**
    * Only kind 3 (unit) and kind 4 (resource) produce text in describeStats; describe returns an
    * empty string for any other kind.
    */
   public byte kind = 3;
   public byte state = 0;
   public short price;
   public short quantity;
   public short itemType;
   public byte resourceId;
   public byte statLevel;
   /**
    * -1 means no quality; the quality lines in describe need 0 to 4, because qualityTexts has five
    * rows.
    */
   public byte qualityIndex = -1;
   public byte displayMode = 0;
   /**
    * -1 means no type word; describe adds the quality sentences only for values 1 to 4.
    */
   public byte typeIndex = -1;
   /**
    * The default 2 selects the empty last entry of stanceNames, so no stance word is shown.
    */
   public byte stance = 2;
   public short unitId;
   public short upgradeLevel;
   public short[] slotValues = new short[10];
   public short maxHp;
   public short hp;
   /**
    * Read as minutes remaining, measured from timerStart, which is a System.currentTimeMillis
    * value.
    */
   public int timer;
   public long timerStart;
   /**
    * -1 hides the cost line in describeStats and describeShort.
    */
   public short cost = -1;
   public boolean isTimedUnit = false;
   public boolean visible = false;
   public int timeout = 0;
   public int attackFlag = 0;
   /**
    * -1 means no slot; otherwise it indexes slotNames, Draw.className and StatusScreen.shopItems.
    */
   public byte slot = -1;
   private static String[] statNames;
   public short[] links = null;
   public boolean changed = false;
   public short[] auxValues;
   /**
    * Holds SlotInfo objects; each one adds one wrapped line to describe and describeShort.
    */
   public Vector slotInfos = new Vector();
   public byte row;
   public byte col;
   public byte ownerId;
   public byte variantFlag;
   /**
    * Twenty rows, one per item category, each with ten flags that choose which of the ten
    * statNames lines describeStats prints.
    */
   private static boolean[][] statMask;
   private static String[] slotNames;
   private static String[] typeNames;
   private static String[] qualityNames;
   static String[] stanceNames;
   /**
    * When it is 0, describeStats moves the raw stat 1 into stat 6 and divides stat 1 by ten; any
    * other value keeps stat 1 and puts a tenth of it in stat 6.
    */
   public static byte viewMode;
   /**
    * Animation offset for the upgrade border; drawIcon advances it by 3 and wraps it past 68.
    */
   private int borderPhase = Draw.initialPhase(68);
   public int amount;
   /**
    * Absolute end time in milliseconds; a positive value turns on the timed-offer block in
    * describe.
    */
   public long endTime;
   public String subname = "";
   private static int[] borderColors;
   private static String[] textTable;

   // Decodes the packed string table and builds the static lookup tables from it.
   public static void cinitclone() {
      // Every slot starts as the empty string, so an index that was not decoded reads as "" rather
      // than null.
      String[] decoded = new String[121];
      int count = 0;
      String packed = "";
      int length = "".length();
      // Length of the first record; after that record, each record is preceded by one char that
      // holds its own length.
      char chunk = '\f';
      int pos = -1;
      for (int i = 0; i < decoded.length; i++) decoded[i] = "";
      outer: while (length > 0) {
         pos++;
         // Cuts the record at pos, unmasks it and stores it at the next free index, then reads the
         // next length char just past the record.
         String part = packed.substring(pos, pos + chunk);
         int pass = -1;
         while (true) {
            String text = unmask(toKeyChars(part));
            switch (pass) {
               case 0: {
                  decoded[count++] = text;
                  if ((pos += chunk) < length) {
                     chunk = packed.charAt(pos);
                     break;
                  }
                  break outer;
               }
               default:
                  decoded[count++] = text;
                  if ((pos += chunk) < length) {
                     chunk = packed.charAt(pos);
                     continue outer;
                  }
                  // When the first source runs out, the cursor is reset onto a second source and
                  // pass becomes 0; the loop ends when that source is also used up.
                  packed = "";
                  length = "".length();
                  chunk = '\t';
                  pos = -1;
                  break;
            }
            pos++;
            part = packed.substring(pos, pos + chunk);
            pass = 0;
         }
      }
      textTable = decoded;
      // Categories 3 to 7 share one pair of texts, and category 8 alone has four, which describe
      // uses for its variant sentence.
      String[][] categories = new String[13][];
      String[] firstPair = new String[2];
      String[] table = textTable;
      firstPair[0] = table[33];
      firstPair[1] = table[83];
      categories[0] = firstPair;
      categories[1] = new String[]{table[59], table[93]};
      categories[2] = new String[]{table[38], table[106]};
      categories[3] = new String[]{table[90], table[22]};
      categories[4] = new String[]{table[90], table[22]};
      categories[5] = new String[]{table[90], table[22]};
      categories[6] = new String[]{table[90], table[22]};
      categories[7] = new String[]{table[90], table[22]};
      categories[8] = new String[]{table[72], table[91], table[14], table[75]};
      categories[9] = new String[]{table[114], table[28]};
      categories[10] = new String[]{table[7], table[47]};
      categories[11] = new String[]{table[6], table[16]};
      categories[12] = new String[]{table[18], table[101]};
      categoryTexts = categories;
      qualityTexts = new String[][]{{table[100]}, {table[23]}, {table[64]}, {table[48]}, {table[95]}};
      rangedTexts = new String[][]{{table[7]}, {table[66]}, {table[63]}, {table[30]}, {table[46]}};
      statNames = new String[]{table[49], table[116], table[55], table[1], table[88], table[108], table[21], table[89], table[26], table[71]};
      // Several categories share the same flag pattern; for example, rows 3 to 7 all show stats 0,
      // 3 and 4.
      boolean[][] masks = new boolean[20][];
      boolean[] mask1 = new boolean[10];
      mask1[1] = true;
      mask1[2] = true;
      mask1[3] = true;
      mask1[6] = true;
      masks[0] = mask1;
      boolean[] mask2 = new boolean[10];
      mask2[1] = true;
      mask2[2] = true;
      mask2[3] = true;
      mask2[6] = true;
      masks[1] = mask2;
      boolean[] mask3 = new boolean[10];
      mask3[1] = true;
      mask3[2] = true;
      mask3[3] = true;
      mask3[6] = true;
      masks[2] = mask3;
      boolean[] mask4 = new boolean[10];
      mask4[0] = true;
      mask4[3] = true;
      mask4[4] = true;
      masks[3] = mask4;
      boolean[] mask5 = new boolean[10];
      mask5[0] = true;
      mask5[3] = true;
      mask5[4] = true;
      masks[4] = mask5;
      boolean[] mask6 = new boolean[10];
      mask6[0] = true;
      mask6[3] = true;
      mask6[4] = true;
      masks[5] = mask6;
      boolean[] mask7 = new boolean[10];
      mask7[0] = true;
      mask7[3] = true;
      mask7[4] = true;
      masks[6] = mask7;
      boolean[] mask8 = new boolean[10];
      mask8[0] = true;
      mask8[3] = true;
      mask8[4] = true;
      masks[7] = mask8;
      boolean[] mask9 = new boolean[10];
      mask9[0] = true;
      mask9[3] = true;
      masks[8] = mask9;
      boolean[] mask10 = new boolean[10];
      mask10[0] = true;
      mask10[4] = true;
      masks[9] = mask10;
      boolean[] mask11 = new boolean[10];
      mask11[1] = true;
      mask11[2] = true;
      mask11[6] = true;
      masks[10] = mask11;
      boolean[] mask12 = new boolean[10];
      mask12[1] = true;
      mask12[3] = true;
      mask12[4] = true;
      mask12[6] = true;
      masks[11] = mask12;
      boolean[] mask13 = new boolean[10];
      mask13[3] = true;
      mask13[4] = true;
      mask13[5] = true;
      masks[12] = mask13;
      boolean[] mask14 = new boolean[10];
      mask14[0] = true;
      masks[13] = mask14;
      boolean[] mask15 = new boolean[10];
      mask15[1] = true;
      mask15[6] = true;
      masks[14] = mask15;
      boolean[] mask16 = new boolean[10];
      mask16[0] = true;
      mask16[3] = true;
      masks[15] = mask16;
      boolean[] mask17 = new boolean[10];
      mask17[1] = true;
      mask17[6] = true;
      masks[16] = mask17;
      boolean[] mask18 = new boolean[10];
      mask18[0] = true;
      mask18[4] = true;
      masks[17] = mask18;
      boolean[] mask19 = new boolean[10];
      mask19[1] = true;
      mask19[6] = true;
      masks[18] = mask19;
      boolean[] mask20 = new boolean[10];
      mask20[1] = true;
      mask20[6] = true;
      masks[19] = mask20;
      statMask = masks;
      // The sixth entry is empty, so slot 5 adds a blank line in describe.
      slotNames = new String[]{table[39], table[76], table[99], table[41], table[29], ""};
      String[] unusedNames = {table[102], table[58], table[119], table[107], table[85], table[0], table[44]};
      // Index 0 is empty, so typeIndex 0 adds only a space after the name.
      typeNames = new String[]{"", table[109], table[61], table[52], table[67], table[70]};
      qualityNames = new String[]{table[45], table[3], table[10], table[2], table[42]};
      stanceNames = new String[]{table[115], table[35], ""};
      viewMode = 2;
      // Three colours for upgrade levels 13, 14 and 15, indexed as upgradeLevel minus 13 in
      // drawIcon.
      borderColors = new int[]{7667443, 3334656, 16705024};
   }

   /**
    * Item params use 1 for the flag being set; any other value counts as unset.
    */
   public static boolean isActive(int value) {
      return value == 1;
   }

   /**
    * Categories 14 to 18 inclusive; 13 and 19 are neither ranged nor melee.
    */
   public static boolean isRangedClass(int category) {
      return category >= 14 && category <= 18;
   }

   /**
    * Category 13 and everything from 14 up are excluded.
    */
   private static boolean isMeleeClass(int category) {
      return category < 13;
   }

   /**
    * Builds the long tooltip for a unit; withValue adds the value line when the unit is not timed.
    */
   public final String describe(boolean withValue) {
      String text = "";
      if (this.kind == 3) {
         String suffix = "";
         ItemType type = Draw.findItemById(this.unitId);
         // Units whose item has params[9] set get only the name, title and slot lines; all others
         // get the full block with stance, type, quality, HP and bonus sentences.
         if (!isActive(type.params[9])) {
            if (this.upgradeLevel > 0) {
               suffix = String.valueOf(suffix) + textTable[111] + this.upgradeLevel;
            }

            suffix = String.valueOf(suffix) + " " + stanceNames[this.stance];
            if (this.typeIndex >= 0) {
               suffix = String.valueOf(suffix) + " " + typeNames[this.typeIndex];
            }

            if (this.qualityIndex >= 0) {
               suffix = String.valueOf(suffix) + " " + qualityNames[this.qualityIndex];
            }

            // The ownerId number becomes the prefix on every wrapped line of the name.
            text = String.valueOf(text) + prefixLines(String.valueOf(type.name) + suffix, String.valueOf(this.ownerId));
            if (!this.title.equals("")) {
               text = String.valueOf(text) + textTable[40] + this.title.toLowerCase() + (this.title.indexOf("") >= 0 ? "" : textTable[56]);
            }

            if (this.attackFlag == 1) {
               text = String.valueOf(text) + textTable[9];
            }

            // The slot name is shown only for categories 0 to 2; the class name below covers every
            // category except 13, 19 and ranged ones.
            if (this.slot != -1 && type.category < 3 && type.category != 13 && !isRangedClass(type.category)) {
               text = String.valueOf(text) + "\n" + slotNames[this.slot];
            }

            if (this.slot != -1 && type.category != 13 && type.category != 19 && !isRangedClass(type.category)) {
               text = String.valueOf(text) + "\n" + Draw.className[this.slot];
            }

            if (this.isTimedUnit) {
               text = String.valueOf(text) + textTable[74] + GameCanvas.formatValue((long)this.timeout) + "";
            } else if (withValue) {
               // The value is a fifth of the duration plus 1000 per upgrade level; for example,
               // duration 5000 at level 2 gives 1000 + 2000 = 3000.
               text = String.valueOf(text) + textTable[96] + GameCanvas.formatValue((long)(type.duration / 5 + this.upgradeLevel * 1000)) + "";
            }

            if (type.skillId != -1) {
               text = String.valueOf(text) + textTable[92] + this.cost;
            }

            text = String.valueOf(text) + textTable[84] + this.maxHp;

            for(byte index = 0; index < this.slotInfos.size(); ++index) {
               SlotInfo info = (SlotInfo)this.slotInfos.elementAt(index);
               String line = String.valueOf(info.describeAt(this.slot)) + info.suffix() + (info.isEmpty() ? "" : "");
               text = String.valueOf(text) + prefixLines(line, String.valueOf(info.describe(this.displayMode == 1)));
            }

            // Any exception here, such as qualityIndex -1 indexing qualityTexts, is swallowed, and
            // the text built so far is kept.
            try {
               if (this.typeIndex > 0 && this.typeIndex < 5 && type.category != 13 && type.category < 13) {
                  // Category 8 uses its first two texts when variantFlag is 1 and its last two
                  // otherwise; the other melee categories use their two texts.
                  if (type.category != 8) {
                     text = String.valueOf(text) + prefixLines(textTable[37] + categoryTexts[type.category][0] + textTable[87] + categoryTexts[type.category][1] + textTable[112] + qualityTexts[this.qualityIndex][0] + textTable[62], "");
                  } else if (this.variantFlag == 1) {
                     text = String.valueOf(text) + prefixLines(textTable[98] + categoryTexts[type.category][0] + textTable[25] + categoryTexts[type.category][1] + textTable[78] + qualityTexts[this.qualityIndex][0] + textTable[24], "");
                  } else {
                     text = String.valueOf(text) + prefixLines(textTable[5] + categoryTexts[type.category][2] + textTable[25] + categoryTexts[type.category][3] + textTable[78] + qualityTexts[this.qualityIndex][0] + textTable[24], "");
                  }
               }

               if (this.typeIndex > 0 && this.typeIndex < 5 && isRangedClass(type.category)) {
                  text = String.valueOf(text) + prefixLines(textTable[82] + rangedTexts[type.category - 14][0] + textTable[78] + qualityTexts[this.qualityIndex][0] + textTable[24], "");
               }
            } catch (Exception e) {
            }
         } else {
            text = String.valueOf(text) + type.name;
            if (!this.title.equals("")) {
               text = String.valueOf(text) + textTable[40] + this.title.toLowerCase() + (this.title.indexOf("") >= 0 ? "" : textTable[56]);
            }

            for(byte index = 0; index < this.slotInfos.size(); ++index) {
               SlotInfo info = (SlotInfo)this.slotInfos.elementAt(index);
               String line = String.valueOf(info.describeAt(this.slot)) + info.suffix() + (info.isEmpty() ? "" : "");
               text = String.valueOf(text) + prefixLines(line, String.valueOf(info.describe(this.displayMode == 1)));
            }
         }

         if (this.timer != 0) {
            long minutes;
            // Minutes left are the stored minutes minus the whole minutes elapsed; a negative
            // result is shown as 1.
            if ((minutes = (long)this.timer - (System.currentTimeMillis() - this.timerStart) / 60000L) < 0L) {
               minutes = 1L;
            }

            // Hours come from the quotient and minutes from the remainder, and a zero part is
            // omitted; for example, 90 stored minutes after 30 elapsed gives 60, shown as 1 hour
            // and no minutes.
            text = String.valueOf(text) + prefixLines(textTable[12] + (minutes / 60L > 0L ? String.valueOf(minutes / 60L) + textTable[60] : "") + (minutes % 60L > 0L ? String.valueOf(minutes % 60L) + "" : ""), "");
         }

         if (this.endTime > 0L) {
            text = String.valueOf(text) + prefixLines(this.label, "");
            text = String.valueOf(text) + prefixLines(this.subname, "");
            text = String.valueOf(text) + prefixLines(textTable[13] + this.amount + textTable[20], "");
            text = String.valueOf(text) + prefixLines(this.note.equals("") ? textTable[73] : String.valueOf(this.note) + textTable[97], "");
            long left;
            String remaining;
            // Three cases: already over, under one minute shown in seconds, or else shown in whole
            // minutes. For example, 45000 ms left shows 45 and 150000 ms shows 2.
            if ((left = this.endTime - System.currentTimeMillis()) <= 0L) {
               remaining = textTable[79];
            } else if (left > 0L && left / 60000L == 0L) {
               remaining = left > 0L ? textTable[43] + left / 1000L + textTable[50] : "";
            } else {
               remaining = left > 0L ? textTable[120] + left / 60000L + textTable[19] : "";
            }

            text = String.valueOf(text) + prefixLines(remaining, "");
         }
      }

      return text;
   }

   /**
    * Wraps text to width 95 with the shared font and puts a newline and the prefix before each
    * line, so the result always starts with a newline and is empty when wrapping yields no lines.
    */
   public static String prefixLines(String text, String prefix) {
      String result = "";
      String[] lines = FontSet.fonts.wrapText(text, 95);

      for(int i = 0; i < lines.length; ++i) {
         result = String.valueOf(result) + "\n" + prefix + lines[i];
      }

      return result;
   }

   /**
    * Builds the stats view. A unit shows its name, duration or cooldown, cost, HP, bonus item and
    * the stats enabled in statMask for its category. A visible resource (kind 4) shows its stock
    * instead. Any exception, such as a category of 20 or more, ends the text where it stopped.
    */
   public final String describeStats() {
      String text = "";

      try {
         // Labels for ranged slots, indexed by slot 0 to 4.
         String[] slotLabels = new String[]{textTable[29], textTable[41], textTable[51], textTable[41], textTable[29]};
         if (this.kind == 3) {
            String level = "";
            ItemType type = Draw.findItemById(this.unitId);
            // Unit ids 264 to 267 show the raw params 0 to 3 instead of the stat block.
            if (this.unitId < 264 || this.unitId > 267) {
               if (this.upgradeLevel > 0) {
                  level = String.valueOf(level) + "" + this.upgradeLevel;
               }

               text = String.valueOf(text) + "\n" + type.name;
               text = String.valueOf(text) + " " + level;
               if ((type.rank < 79 || type.rank > 137) && type.category != 13 && isRangedClass(type.category)) {
                  text = String.valueOf(text) + "\n" + slotLabels[this.slot];
               }

               if (type.rank > 113 && type.rank <= 137 && type.category != 13) {
                  text = String.valueOf(text) + "\n" + Draw.className[this.slot];
               }

               // With no cooldown, the duration adds 1000 per upgrade level; otherwise the
               // duration adds just the level.
               if (type.cooldown == 0) {
                  text = String.valueOf(text) + textTable[65] + GameCanvas.formatValue((long)(type.duration + this.upgradeLevel * 1000)) + textTable[77];
               } else {
                  text = String.valueOf(text) + textTable[11] + GameCanvas.formatValue((long)(type.duration + this.upgradeLevel)) + textTable[31];
               }

               if (this.cost != -1) {
                  text = String.valueOf(text) + textTable[92] + this.cost;
               }

               text = String.valueOf(text) + textTable[84] + this.maxHp;
               if (type.bonusId != -1 && type.category != 13) {
                  text = String.valueOf(text) + textTable[15] + StatusScreen.shopItems[this.slot][StatusScreen.selectedSlot].name;
               }

               int[] stats = Draw.computeStats(this.statLevel, this.unitId, type.category);
               // For example, with stat 1 at 250 and viewMode 0, stat 6 becomes 250 and stat 1
               // becomes 25; with any other viewMode, stat 6 becomes 25 and stat 1 stays 250.
               if (type.category < 2 || type.category == 10 || type.category == 11 || isRangedClass(type.category)) {
                  if (viewMode == 0) {
                     stats[6] = stats[1];
                     stats[1] /= 10;
                  } else {
                     stats[6] = stats[1] / 10;
                  }
               }

               for(int i = 0; i < 10; ++i) {
                  if (statMask[type.category][i]) {
                     text = String.valueOf(text) + "\n" + statNames[i] + textTable[105] + stats[i];
                  }
               }
            } else {
               text = String.valueOf(text) + type.name;
               text = String.valueOf(text) + textTable[34] + type.params[0] + "";
               text = String.valueOf(text) + textTable[113] + type.params[1] + "";
               text = String.valueOf(text) + textTable[57] + type.params[2];
               text = String.valueOf(text) + textTable[117] + type.params[3];
            }

            if (type.cooldown > 0) {
               text = String.valueOf(text) + prefixLines(textTable[27] + type.cooldown + textTable[17], "");
            }
         }

         if (this.kind == 4 && this.visible) {
            // Replaces, rather than extends, any unit text, because a resource entry shows only
            // its own lines.
            text = String.valueOf(Unit.itemDefs[this.resourceId].name);
            text = String.valueOf(text) + textTable[11] + GameCanvas.formatValue((long)Draw.slotPanels[this.resourceId].amount) + "";
            // A grade of 80 or more shows the number with the item suffix, 0 and -1 each have
            // their own text, and grades from 1 to 79 add no grade line.
            if (Draw.slotPanels[this.resourceId].grade >= 80) {
               text = String.valueOf(text) + textTable[4] + Draw.slotPanels[this.resourceId].grade + " " + Unit.itemDefs[this.resourceId].suffix;
            } else if (Draw.slotPanels[this.resourceId].grade == 0) {
               text = String.valueOf(text) + textTable[54];
            } else if (Draw.slotPanels[this.resourceId].grade == -1) {
               text = String.valueOf(text) + textTable[81];
            }

            int stock = GameCanvas.instance.inventory.stockCounts[this.resourceId];
            short pending = 0;

            // If several pending records share this resource, the last one's quantity is used.
            for(int i = 0; i < InventoryScreen.getInstance().records.size(); ++i) {
               SubItem record;
               if ((record = (SubItem)InventoryScreen.getInstance().records.elementAt(i)).resourceId == this.resourceId) {
                  pending = record.quantity;
               }
            }

            if (pending == 0) {
               text = String.valueOf(text) + textTable[8] + stock + textTable[86];
            } else {
               text = String.valueOf(text) + textTable[104] + stock + "" + pending + textTable[110];
            }

            // Adds the cap notice once stock and pending together reach 999.
            if (stock + pending >= 999) {
               text = String.valueOf(text) + textTable[36];
            }

            return text;
         }
      } catch (Exception e) {
      }

      return text;
   }

   /**
    * A compact unit tooltip: the same name suffix as describe but a different upgrade label, an
    * uppercase title, the cost, HP, the shop item for the slot and the slot lines with the
    * non-detailed SlotInfo prefix.
    */
   public final String describeShort() {
      String text = "";
      String suffix = "";
      ItemType type = Draw.findItemById(this.unitId);
      if (this.upgradeLevel > 0) {
         suffix = String.valueOf(suffix) + textTable[80] + this.upgradeLevel;
      }

      suffix = String.valueOf(suffix) + " " + stanceNames[this.stance];
      if (this.typeIndex >= 0) {
         suffix = String.valueOf(suffix) + " " + typeNames[this.typeIndex];
      }

      if (this.qualityIndex >= 0) {
         suffix = String.valueOf(suffix) + " " + qualityNames[this.qualityIndex];
      }

      text = String.valueOf(text) + prefixLines(String.valueOf(type.name) + suffix, String.valueOf(this.ownerId));
      if (!this.title.equals("")) {
         text = String.valueOf(text) + textTable[94] + this.title.toUpperCase() + textTable[32];
      }

      if (this.cost != -1) {
         text = String.valueOf(text) + textTable[103] + this.cost;
      }

      text = String.valueOf(text) + textTable[118] + this.maxHp;
      if (this.slot != -1) {
         text = String.valueOf(text) + textTable[68] + StatusScreen.shopItems[this.slot][StatusScreen.selectedSlot].name;
      }

      for(byte index = 0; index < this.slotInfos.size(); ++index) {
         SlotInfo info = (SlotInfo)this.slotInfos.elementAt(index);
         String line = String.valueOf(info.describeAt(this.slot)) + info.suffix() + (info.isEmpty() ? "" : "");
         text = String.valueOf(text) + prefixLines(line, String.valueOf(info.describe(false)));
      }

      if (this.timeout > 0) {
         text = String.valueOf(text) + textTable[53] + GameCanvas.formatValue((long)this.timeout);
         new StringBuffer(String.valueOf(this.timeout)).append(textTable[69]).append(GameCanvas.formatValue((long)this.timeout));
      }

      return text;
   }

   /**
    * Each of these filters scans GameEntity.members in order and returns a new Vector, so the
    * shared list is left unchanged.
    */
   public static Vector getMembersByOwner(int owner) {
      Vector result = new Vector();

      for(int i = 0; i < GameEntity.members.size(); ++i) {
         SubItem member;
         if ((member = (SubItem)GameEntity.members.elementAt(i)).ownerId == owner) {
            result.addElement(member);
         }
      }

      return result;
   }

   /**
    * Keeps members with a non-zero owner whose item category is below 13.
    */
   public static Vector getCombatMembers() {
      Vector result = new Vector();

      for(int i = 0; i < GameEntity.members.size(); ++i) {
         SubItem member;
         if ((member = (SubItem)GameEntity.members.elementAt(i)).ownerId != 0 && isMeleeClass(Draw.findItemById(member.unitId).category)) {
            result.addElement(member);
         }
      }

      return result;
   }

   /**
    * Keeps the given owner's members with typeIndex 1 and a ranged category (14 to 18).
    */
   public static Vector getRangedMembersOf(int owner) {
      Vector result = new Vector();

      for(int i = 0; i < GameEntity.members.size(); ++i) {
         SubItem member;
         if ((member = (SubItem)GameEntity.members.elementAt(i)).ownerId == owner && member.typeIndex == 1 && isRangedClass(Draw.findItemById(member.unitId).category)) {
            result.addElement(member);
         }
      }

      return result;
   }

   /**
    * Keeps members whose item does not have params[9] set, that have no attack flag and that have
    * no running timer.
    */
   public static Vector getVisibleMembers() {
      Vector result = new Vector();

      for(int i = 0; i < GameEntity.members.size(); ++i) {
         SubItem member;
         if (!isActive(Draw.findItemById((member = (SubItem)GameEntity.members.elementAt(i)).unitId).params[9]) && member.attackFlag == 0 && member.timer == 0) {
            result.addElement(member);
         }
      }

      return result;
   }

   /**
    * Keeps melee members with no timer that either are in state 1 or have a non-zero owner.
    */
   public static Vector getActiveMembers() {
      Vector result = new Vector();

      for(int i = 0; i < GameEntity.members.size(); ++i) {
         SubItem member;
         if (isMeleeClass(Draw.findItemById((member = (SubItem)GameEntity.members.elementAt(i)).unitId).category) && member.timer == 0 && (member.state == 1 || member.ownerId != 0)) {
            result.addElement(member);
         }
      }

      return result;
   }

   public static Vector getShownMembers() {
      Vector result = new Vector();

      for(int i = 0; i < GameEntity.members.size(); ++i) {
         SubItem member;
         if (!isActive(Draw.findItemById((member = (SubItem)GameEntity.members.elementAt(i)).unitId).params[9])) {
            result.addElement(member);
         }
      }

      return result;
   }

   /**
    * Paints the item icon, then for upgrade levels above 12 draws an animated border in that
    * level's colour; for example, the phase steps 66 to 69 and then resets to 0.
    */
   public final void drawIcon(Graphics graphics, int x, int y) {
      int iconId = Draw.findItemById(this.unitId).iconId;
      IconPainter.paint(graphics, iconId, x, y);
      if (this.upgradeLevel > 12) {
         Draw.drawAnimatedBorder(graphics, x - 9, y - 9, 17, 17, this.borderPhase, borderColors[this.upgradeLevel - 13], 16516369);
         this.borderPhase += 3;
         if (this.borderPhase > 68) {
            this.borderPhase = 0;
         }
      }

   }

   /**
    * Strings shorter than two chars get an extra XOR on their first char before the positional
    * mask is applied.
    */
   private static char[] toKeyChars(String packed) {
      char[] chars = packed.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 0x41;
      }

      return chars;
   }

   // Reverses the repeating seven-value XOR mask on a packed string.
   private static String unmask(char[] chars) {
      int length = chars.length;

      for(int i = 0; i < length; ++i) {
         char c = chars[i];
         int key;
         switch (i % 7) {
            case 0:
               key = 105;
               break;
            case 1:
               key = 52;
               break;
            case 2:
               key = 111;
               break;
            case 3:
               key = 8;
               break;
            case 4:
               key = 17;
               break;
            case 5:
               key = 120;
               break;
            default:
               key = 65;
               break;
         }

         chars[i] = (char)(c ^ key);
      }

      // Interning makes equal decoded strings share one instance.
      return new String(chars).intern();
   }

   /**
    * Releases every static table and resets viewMode; the text and draw methods need cinitclone to
    * run again before they are used.
    */
   public static void clears() {
      categoryTexts = null;
      qualityTexts = null;
      rangedTexts = null;
      statNames = null;
      statMask = null;
      slotNames = null;
      typeNames = null;
      qualityNames = null;
      stanceNames = null;
      viewMode = 0;
      borderColors = null;
      textTable = null;
   }

   static {
      // Registers the class and then builds the tables, so they exist before any instance or
      // static method uses them.
      Static.regClass(183);
      cinitclone();
   }
}
