/*
 * Applies server-driven updates to the game world's units and item lists. Each handler looks up a
 * unit by id, either the local player or an entry in the actors vector. It then changes that
 * unit's hit points, effects, facing or item queues and queues floating labels or chat events.
 * Item changes are merged or moved across static lists held by Backpack, Player and ItemScreen, so
 * one item key can update several lists in one call. Packet handlers read fields in a fixed wire
 * order, and several handlers refresh only the screen that GameCanvas currently shows.
 */
package app.menu;
import java.util.Vector;

public final class Camera extends BaseScreen 
{
  /**
   * Text table read by fixed index for labels and event messages; nothing here assigns it, so it
   * must be filled before any handler that builds text runs.
   */
  private static String[] strings;
  public int cursorX, cursorY;
  public int cursorX2, cursorY2;
  private int dragStartX;
  /**
   * Units other than the local player; lookups match on kind and id, and the network handlers
   * treat kind 0 entries as Backpack.
   */
  public Vector actors = new Vector<>();
  public Vector delayedEvents = new Vector<>();
  private int dragStartY;
  private boolean comboLatch;
  /**
   * The value -1 means nothing is held; setTarget releases any other value through assets and then
   * sets it back to -1.
   */
  public static int pendingCount2;
  public static Vector enemies;
  public static byte bufferFlags;
  public int pendingSpawns;
  private static int cooldown;
  public Player player = new Player();
  private int delayTicks;
  private static int frameCounter;
  public static String[] labels2;
  public static String title;
  private static long startTime;
  private boolean dirty;
  public static boolean autoMode;
  public static int activeTarget;
  public boolean busy;
  /**
   * Selection list shown by ItemScreen; it holds ItemInstance or ItemType elements depending on
   * which setter filled it, and setSelectionList replaces the reference itself.
   */
  public Vector messages = new Vector<>();
  private static int maxCameraX;
  private static int bonusCount;
  public Connection assets;
  

  /**
   * Merges one updated item into every list that may hold a copy, then refreshes the visible
   * screen; the map lists are touched only when a current map exists, and mapItems only when the
   * map has an id or a non-negative mode and the list is non-empty.
   */
  public final void applyEvent(ItemInstance item)
  {
	  mergeRecord(Backpack.carried, item);
	  if(ItemScreen.currentMap != null)
	  {
		  mergeRecord(ItemScreen.currentMap.levelEntries, item);
		  if((ItemScreen.currentMap.mapId != -1 || ItemScreen.currentMap.mapMode >= 0) && ItemScreen.currentMap.mapItems != null && ItemScreen.currentMap.mapItems.size() > 0)
		  	mergeRecord(ItemScreen.currentMap.mapItems, item);
	  }
	  mergeRecord(player.listeners, item);
	  mergeRecord(player.queue, item);
	  mergeRecord(Backpack.stored, item);
	  mergeRecord(ItemScreen.getInstance().entries, item);
	  if(ItemScreen.getInstance().extraEntries != null && ItemScreen.getInstance().extraEntries.size() > 0)
		  mergeRecord(ItemScreen.getInstance().extraEntries, item);
	  // The refresh depends on the current screen: ItemScreen reloads and then reopens the action
	  // menu in modes 21 or 25, reopens the selected entry in mode 32, or else presses its menu
	  // button.
	  if(GameCanvas.currentScreen == ItemScreen.getInstance())
	  {
		  ItemScreen.getInstance().online();
		  if(ItemScreen.modes[ItemScreen.modeIndex] == 21 || ItemScreen.modes[ItemScreen.modeIndex] == 25)
			  ItemScreen.getInstance().openActionMenu();
		  else if(ItemScreen.modes[ItemScreen.modeIndex] == 32)
			  ItemScreen.getInstance().openSelected();
		  else
			  ItemScreen.getInstance().menu.button.press();
	  } else if(GameCanvas.currentScreen == InventoryScreen2.getInstance())
	  {
		  InventoryScreen2 inventory = InventoryScreen2.getInstance();
		  // weight is the field used as the item key, the same one findById matches.
		  short itemId = item.weight;
		  ItemInstance it;
		  // The size check keeps elementAt from throwing when the selected slot is past the end,
		  // and the description is re-wrapped only if that slot still holds an item with the same
		  // key.
		  if(inventory.selectedSlot < InventoryScreen2.slotItems.size() && (it = (ItemInstance)InventoryScreen2.slotItems.elementAt(inventory.selectedSlot)) != null && it.weight == itemId)
				inventory.textLines = Fonts.fonts[0].wrap(it.describe(false), inventory.textWidth - 10);
	  } else if(GameCanvas.currentScreen == GameCanvas.gameScreen)
		  GameCanvas.gameScreen.purgeStaleHandlers();
  }
  
  /**
   * Mode 1 stores value narrowed to a byte, so 300 becomes 44; any other mode clears the bar to
   * zero.
   */
  public final void setHealth(short id, int mode, int value)
  {
    GameObject unit;
    if((unit = (Backpack)findActorById(id)) == null) return;
    if(mode == 1) unit.barValue = (byte)value;
    else unit.barValue = 0;
  }
  
  /**
   * A value of zero or less kills the unit: both hp fields drop to 0, state becomes 3 and no label
   * appears. Other values only ever raise hp or mp up to value and never lower them. Each label
   * shows a fixed string when delta is positive, or a string with the delta appended, so a delta
   * of -15 appends "-15".
   */
  public final void showDamage(short id, byte kind, short delta, int value, int target)
  {
    Backpack unit;
    if((unit = (Backpack)findActorById(id)) == null) return;
    if(value <= 0) { unit.hp = 0; unit.shownHp = 0; unit.state = 3; return; }
    switch(kind)
    { 
      case 1:
      case 2:
      case 3:
      case 21:
      case 22:
        if(unit.hp < value) { unit.shownHp = value; unit.hp = value; }
        spawnLabel(delta > 0 ? strings[94] : strings[71].concat(String.valueOf(delta)), 4, unit.x - 10, unit.y - 30, 0, -1);
        break;
      case 4:
      case 5:
      case 6:
      case 23:
      case 24:
        // Kinds 4 to 6 and 23 to 24 fall through into the target-based branch below, so they can
        // raise both mp and hp and float two labels.
        if(unit.mp < value) unit.mp = value;
        spawnLabel(delta > 0 ? strings[130] : strings[49].concat(String.valueOf(delta)), 3, unit.x - 10, unit.y - 40, 0, -1);
        // falls through
      case 34:
      case 82:
      case 85:
        // target 1 picks the hp branch; any other target picks mp.
        if(target == 1) 
        { if(unit.hp < value) { unit.shownHp = value; unit.hp = value; }
          spawnLabel(delta > 0 ? strings[57] : strings[170].concat(String.valueOf(delta)), 4, unit.x - 10, unit.y - 30, 0, -1); }
        else 
        { if(unit.mp < value) unit.mp = value;
          spawnLabel(delta > 0 ? strings[35] : strings[78].concat(String.valueOf(delta)), 3, unit.x - 10, unit.y - 40, 0, -1); }
        break;
      default:
        break;
    }
  }
  
  /**
   * Linear search for the first element whose weight equals id; returns null when none matches,
   * and every element must be an ItemInstance or the cast throws.
   */
  private static ItemInstance findById(Vector list, short id)
  {
    int size = list.size();
    ItemInstance item;
    for(int i = 0; i < size; ++i)
      if((item = (ItemInstance)list.elementAt(i)).weight == id) return item;
    return null;
  }
  
  /**
   * Moves an item from carried to stored and skips the add if stored already holds it. When the id
   * is not carried and ItemScreen is showing in mode 22, the cursor goes back to entry 0 instead.
   */
  public static void pickItem(short id)
  {
    ItemInstance item;
    if((item = findById(Backpack.carried, id)) != null)
    {
      Backpack.carried.removeElement(item);
      if(Backpack.indexOf(Backpack.stored, item) == -1) Backpack.stored.addElement(item);
    } else if(ItemScreen.getInstance() == GameCanvas.currentScreen && ItemScreen.modes[ItemScreen.modeIndex] == 22) ItemScreen.getInstance().moveCursorTo(0);
  }
  
  /**
   * Reverse of pickItem, moving stored back to carried, with no screen change when the id is not
   * found.
   */
  public static void unpickItem(short id)
  {
    ItemInstance item;
    if((item = findById(Backpack.stored, id)) != null)
    {
      Backpack.stored.removeElement(item);
      if(Backpack.indexOf(Backpack.carried, item) == -1) Backpack.carried.addElement(item);
    }
  }
  
  /**
   * Replaces the shared stored list reference rather than merging into it, then sends command byte
   * 22.
   */
  public static void setPickList(Vector stored)
  {
    Backpack.stored = stored;
    sendPacket(0, true, new byte[] { 22 });
  }
  
  /**
   * Rebuilds messages with one placeholder ItemInstance of kind 4 per owner byte, each flagged
   * dirty and equipped; an empty array leaves the list empty but still sends the command.
   */
  public final void setSelection(byte[] owners)
  {
    this.messages.removeAllElements();
    int length = owners.length;
    for(int i = 0; i < length; ++i)
    { ItemInstance item;
      (item = new ItemInstance()).kind = 4;
      item.ownerIndex = owners[i];
      item.dirty = true;
      item.equipped = true;
      this.messages.addElement(item); }
    sendPacket(1, true, new byte[] { 0, 19 });
  }
  
  /**
   * Only ItemType cells whose visible flag is set enter the selection.
   */
  public final void refreshSelection()
  {
    this.messages.removeAllElements();
    int size = Assets.cells.size();
    ItemType type;
    for(int i = 0; i < size; ++i)
      if((type = (ItemType)Assets.cells.elementAt(i)).visible) this.messages.addElement(type); 
    sendPacket(1, true, new byte[] { 0, 10 });
  }
  
  /**
   * The first element decides the command, so the list must not be empty. Categories 3 to 7 and 14
   * to 18 send command 1 with bytes 0,9; all others send bytes 11 through 18 and then 0. For
   * example, category 5 takes the first branch and category 8 the second.
   */
  public final void setSelectionList(Vector list)
  {
    this.messages = list;
    ItemType2 type;
    if((type = Assets.itemType((int)((ItemInstance)list.elementAt(0)).itemId)).category > 2 && type.category < 8 || type.category >= 14 && type.category <= 18)
      ItemScreen.getInstance().sendCommand(1, true, new byte[] { 0, 9 });
    else ItemScreen.getInstance().sendCommand(0, true, new byte[] { 11, 12, 13, 14, 15, 16, 17, 18, 0 });
    ItemScreen.getInstance().show();
  }
  
  /**
   * Any old bubble is cleared first. A Backpack with a targetIndex keeps the bubble for 500 rather
   * than 50. One without a target also logs the name, a separator string and the text to
   * TabbedScreen.
   */
  public final void showSpeech(short id, String text)
  {
    GameObject actor;
    if((actor = this.findActor(id)) == null) return;
    actor.bubble = null;
    if(actor instanceof Backpack)
    {
      if(((Backpack)actor).targetIndex != -1) showBubble(actor, text, 500);
      else { showBubble(actor, text, 50); TabbedScreen.getInstance().addMessage((new StringBuffer(String.valueOf(((Backpack)actor).name))).append(strings[148]).append(text).toString(), null); }
    } else showBubble(actor, text, 50);
  }
  
  /**
   * Credits one fifth of the type price using integer division before widening to long, so a price
   * of 123 adds 24 gold.
   */
  public final void collectItem(short id)
  {
    ItemInstance item;
    if((item = findById(Backpack.carried, id)) != null)
    {
      Backpack.carried.removeElement(item);
      ItemType2 type = Assets.itemType((int)item.itemId);
      this.player.gold += (long)(type.price / 5);
      GameCanvas.showAlert(strings[168], false);
    }
  }
  
  /**
   * Each call uses up one unit of the entry; it is removed and credited only once remaining
   * reaches zero or less, so an entry with remaining 3 pays out on the third call.
   */
  public final void collectSprite(short id)
  {
    ItemEntry2 entry = ItemEntry2.findEntry(id);
    if(entry != null)
    {
      --entry.remaining;
      if(entry.remaining <= 0)
      {
        Player.listB.removeElement(entry);
        ItemType type = Assets.findCell(entry.itemId);
        this.player.gold += (long)(type.price / 5);
        GameCanvas.showNotice(strings[33]);
      }
    }
  }
  
  /**
   * An Npc is created and added whether or not the item is carried. The carried path also removes
   * the item and shows a notice when ownerId is the local player. walkTo receives the player's
   * position and then the npc's own.
   */
  public final void spawnSprite(short ownerId, short id, Spawn spawn)
  {
    ItemInstance item;
    if((item = findById(Backpack.carried, id)) != null)
    {
      Backpack.carried.removeElement(item);
      Npc npc;
      (npc = (Npc)this.createUnit(spawn.kind, spawn.x, spawn.y, spawn.w, spawn.h, (byte)0, (byte)-1)).walkTo(this.player.x, this.player.y, npc.x, npc.y);
      this.actors.addElement(npc);
      if(this.player.id == ownerId) GameCanvas.showNotice(strings[26]);
    } else 
    {
      Npc npc;
      (npc = (Npc)this.createUnit(spawn.kind, spawn.x, spawn.y, spawn.w, spawn.h, (byte)0, (byte)-1)).walkTo(this.player.x, this.player.y, npc.x, npc.y);
      this.actors.addElement(npc);
    }
  }
  
  /**
   * Stores the bonus and floats a label reading "+", then the amount, then a suffix string.
   */
  public final void showLevelUp(short id, short bonus, int amount)
  {
    Backpack unit;
    if((unit = (Backpack)findActorById(id)) != null)
    {
      unit.bonus = bonus;
      spawnLabel((new StringBuffer("+")).append(amount).append(strings[118]).toString(), 2, unit.x, unit.y - 30, -1, -1);
    }
  }
  
  /**
   * Each Stat is compared by name with four table strings to set hp (together with shownHp), mp,
   * attack or defense; unmatched names are ignored. Attack and defense are narrowed to short, so
   * values above 32767 wrap.
   */
  public final void applyStats(short id, Stat[] stats)
  {
    Backpack unit;
    if((unit = (Backpack)findActorById(id)) != null)
    {
      for(int i = 0; i < stats.length; ++i)
      {
        Stat stat = stats[i];
        Backpack target = unit;
        if(stat.name.equals(strings[170]))
        {
          target.shownHp = target.hp = stat.value;
        }
        if(stat.name.equals(strings[78]))
        {
          target.mp = stat.value;
        }
        if(stat.name.equals(strings[110]))
        {
          target.attack = (short)stat.value;
        }
        if(stat.name.equals(strings[92]))
        {
          target.defense = (short)stat.value;
        }
      }
    }
  }
  
  /**
   * Restores the unit to full. hp and maxHp both take hp, and mp and maxMp both take maxMp. The
   * combo is cleared and the status timer starts at 30. Four labels float out toward the four
   * diagonal offsets, and particles are emitted.
   */
  public final void resetSprite(short id, byte status, int hp, int maxMp)
  {
    Backpack unit;
    if((unit = (Backpack)findActorById(id)) == null) return;
    unit.status = status;
    unit.statusTimer = 30;
    unit.comboCount = 0;
    unit.maxHp = hp;
    unit.maxMp = maxMp;
    unit.hp = hp;
    unit.mp = maxMp;
    unit.shownHp = unit.hp;
    spawnLabel(strings[95], 3, unit.x, unit.y - 30, -1, 1);
    spawnLabel(strings[86], 3, unit.x, unit.y - 30, 1, -1);
    spawnLabel(strings[86], 3, unit.x, unit.y - 30, -1, -1);
    spawnLabel(strings[86], 3, unit.x, unit.y - 30, 1, 1);
    if(unit != null) Particles.emit(unit.x, unit.y - 30, 18);
    // Only the local player gets the status event, and status 2 also shows a banner for 20.
    if(unit == this.player)
    {
      this.postEvent(new Event("", strings[25].concat(String.valueOf(status))));
      if(status == 2) GameCanvas.showBanner(strings[51], 20);
    }
  }
  
  /**
   * Removes only the first actor that matches both kind and id; the immediate return means the
   * shifted indexes after removal are never read.
   */
  public final void removeSprite(short id, byte kind)
  {
    int size;
    GameObject actor;
    if((size = this.actors.size()) != 0)
    {
      for(int i = 0; i < size; ++i)
      {
        if((actor = (GameObject)this.actors.elementAt(i)).kind == kind && actor.id == id)
        {
          this.actors.removeElement(actor);
          return;
        }
      }
    }
  }
  
  /**
   * The previous target becomes the player's own id.
   */
  public final void setTarget(short id)
  {
    this.player.targetId = id;
    this.player.prevTargetId = this.player.id;
    if(pendingCount2 != -1)
    {
      this.assets.release(pendingCount2, 0);
      pendingCount2 = -1;
    }
  }
  
  /**
   * Action 0 is an invite, 1 is one member joining, 2 is a notice and 3 is a batch of members.
   * Unless auto mode is on, the player is online and busy is false, an invite opens a confirm
   * dialog. The listeners get the reply packet and the input, already read past the header.
   */
  public final void handleChatMessage(NetPacket packet)
  {
    try
    {
      byte action;
      if((action = packet.input.readByte()) == 0)
      {
        short targetId = packet.input.readShort();
        short senderId = packet.input.readShort();
        String senderName = packet.input.readUTF();
        byte senderType = packet.input.readByte();
        packet.input.readShort();
        NetPacket reply = new NetPacket((byte)49);
        if(!autoMode || !GameCanvas.settings.online || this.busy)
        {
          GameCanvas.showConfirm((new StringBuffer(String.valueOf(senderName))).append(strings[8]).toString(), new AcceptListener(this, reply, senderId, senderName, senderType, packet, targetId), new TradeCancelListener(this, reply, senderId));
          return;
        }
        // accepted automatically
        try
        {
          reply.output.writeByte(1);
          reply.output.writeShort(senderId);
          this.assets.link.send(reply);
          reply.send();
          packet.input.readByte();
          Player.addEntry(new TextEntry(senderId, senderName, senderType));
          this.player.prevTargetId = senderId;
          this.player.targetId = targetId;
          // Each member record is a short id, a UTF name, a type byte and one skipped byte, read
          // until no bytes remain.
          while(packet.input.available() > 0)
          {
            short memberId = packet.input.readShort();
            String memberName = packet.input.readUTF();
            byte memberType = packet.input.readByte();
            packet.input.readByte();
            Player.addEntry(new TextEntry(memberId, memberName, memberType));
          }
          this.postEvent(new Event("", strings[37]));
        }
        catch(Exception e1) { e1.printStackTrace(); }
        // Runs after the automatic path even if its inner block threw, because that exception is
        // caught above.
        GameCanvas.pendingScreen = null;
      } else
      {
        if(action == 1)
        {
          short memberId = packet.input.readShort();
          String memberName = packet.input.readUTF();
          byte memberType = packet.input.readByte();
          // prevTargetId falls back to the player's own id only when pendingItems is empty.
          if(Backpack.pendingItems.size() <= 0) this.player.prevTargetId = this.player.id;
          packet.input.readByte();
          Player.addEntry(new TextEntry(memberId, memberName, memberType));
          this.postEvent(new Event("", (new StringBuffer(String.valueOf(memberName))).append(strings[121]).toString()));
          return;
        }
        if(action == 2)
        {
          GameCanvas.showNotice((new StringBuffer(String.valueOf(packet.input.readUTF()))).append(strings[66]).toString());
          return;
        }
        if(action == 3)
        {
          int available = packet.input.available();
          while(available > 0)
          {
            short memberId = packet.input.readShort();
            String memberName = packet.input.readUTF();
            byte memberType = packet.input.readByte();
            packet.input.readByte();
            TextEntry entry;
            this.postEvent(new Event("", (new StringBuffer(String.valueOf((entry = new TextEntry(memberId, memberName, memberType)).name))).append(strings[36]).toString()));
            Player.addEntry(entry);
            available = packet.input.available();
          }
        }
      }
    }
    catch(Exception e2) { e2.printStackTrace(); }
  }
  
  /**
   * Actions 0 and 2 name a member who left and differ only in the message posted. If that member
   * is the local player, both target ids reset and pending items clear. For anyone else, the group
   * is also reset when pendingItems is empty. Action 1 clears everything, and read failures are
   * dropped silently.
   */
  public final void handleLeave(NetPacket packet)
  {
    try
    {
      byte action;
      if((action = packet.input.readByte()) == 0 || action == 2)
      {
        short memberId;
        if((memberId = packet.input.readShort()) == this.player.id)
        {
          this.player.targetId = -1;
          this.player.prevTargetId = -1;
          Backpack.pendingItems.removeAllElements();
          if(action == 0) this.postEvent(new Event("", strings[14]));
          else this.postEvent(new Event("", strings[64]));
        } else
        {
          String name;
          // An empty name from takeEntry suppresses the leave message.
          if(!(name = Player.takeEntry(memberId)).equals(""))
          {
            if(action == 0) this.postEvent(new Event("", (new StringBuffer(String.valueOf(name))).append(strings[1]).toString()));
            else this.postEvent(new Event("", (new StringBuffer(String.valueOf(name))).append(strings[21]).toString()));
          }
          if(Backpack.pendingItems.size() <= 0)
          { Backpack.pendingItems.removeAllElements(); this.player.targetId = -1; this.player.prevTargetId = -1; this.postEvent(new Event("", strings[177])); }
        }
      } else if(action == 1)
      { this.player.targetId = -1; this.player.prevTargetId = -1; Backpack.pendingItems.removeAllElements(); this.postEvent(new Event("", strings[22])); }
    }
    catch(Exception e1)
    {
    }
  }
  
  /**
   * Action 2 reads a full effect snapshot for a kind 0 actor: effect id bytes, then one short per
   * slot, then level bytes. The array lengths set how many bytes are read. Other actions read a
   * type byte and a duration short; action 1 adds an effect and action 0 removes one.
   */
  public final void handleData(NetPacket packet)
  {
    try
    {
      byte action = packet.input.readByte();
      short unitId = packet.input.readShort();
      GameObject actor;
      if(action == 2)
      {
        for(int i = 0; i < this.actors.size(); ++i)
        {
          if((actor = (GameObject)this.actors.elementAt(i)).kind == 0 && actor.id == unitId)
          {
            packet.input.read(((Backpack)actor).effectIds, 0, ((Backpack)actor).effectIds.length);
            for(int j = 0; j < ((Backpack)actor).effectIds.length; j++)
              ((Backpack)actor).effectValues[j] = packet.input.readShort();
            ((Backpack)actor).applyEffects(((Backpack)actor).effectIds, ((Backpack)actor).effectValues);
            packet.input.read(((Backpack)actor).effectLevels, 0, ((Backpack)actor).effectLevels.length);
            return;
          }
        }
        return;
      }
      byte effectType = packet.input.readByte();
      short duration = packet.input.readShort();
      if(action == 1)
      {
        byte level = packet.input.readByte();
        // slot of this effect type
        int slot = 0;
        int length = Backpack.effectTypes.length;
        for(; slot < length && Backpack.effectTypes[slot] != effectType; slot++) {}
        if(unitId == this.player.id)
        {
          // An effect already present is not added again or re-timed.
          if(!this.player.hasEffect(effectType))
          {
            Effect2 effect;
            (effect = new Effect2(this.player.x, this.player.y, effectType)).setDuration(duration);
            // Only the local player's effect records its start time in the static field and sets
            // comboLatch.
            startTime = effect.startTime;
            comboLatch = true;
            this.player.effectLevels[slot] = level;
            this.player.effectIds[slot] = effectType;
            this.player.effectList.addElement(effect);
          }
          return;
        }
        int size = this.actors.size();
        for(int i = 0; i < size; ++i)
        {
          if((actor = (GameObject)this.actors.elementAt(i)).kind == 0 && actor.id == unitId)
          {
            if(!((Backpack)actor).hasEffect(effectType))
            {
              Effect2 effect;
              (effect = new Effect2(actor.x, actor.y, effectType)).setDuration(duration);
              ((Backpack)actor).effectLevels[slot] = level;
              ((Backpack)actor).effectIds[slot] = effectType;
              ((Backpack)actor).effectList.addElement(effect);
            }
            return;
          }
        }
        return;
      }
      if(action == 0)
      {
        int size = this.actors.size();
        for(int i = 0; i < size; ++i)
        {
          if((actor = (GameObject)this.actors.elementAt(i)).kind == 0 && actor.id == unitId)
          { ((Backpack)actor).removeEffect(effectType); return; }
        }
      }
    }
    catch(Exception e1)
    {
      e1.printStackTrace();
    }
  }
  
  public final void showMessage2(String text) { this.postEvent(new Event("", text)); }

  public static void reloadGame() { GameCanvas.resetCanvas(); }
  
  /**
   * Wire order is unit id short, maxHp int, maxMp int, facing short, hp int. A unit in state 3
   * whose new hp is positive returns to state 0. The local player and other units post different
   * messages.
   */
  public final void handlePosition(NetPacket packet)
  {
    try
    {
      short unitId = packet.input.readShort();
      int maxHp = packet.input.readInt();
      int maxMp = packet.input.readInt();
      short facing = packet.input.readShort();
      int hp = packet.input.readInt();
      if(unitId == player.id)
      { 
        player.maxHp = maxHp;
        player.maxMp = maxMp;
        player.facing = facing;
        player.hp = hp; player.shownHp = hp;
        if(player.state == 3 && player.hp > 0) { player.state = 0;
          postEvent(new Event("", strings[162])); return; } return;
      }
      int size = actors.size();
      GameObject actor;
      for(int i = 0; i < size; ++i)
        if((actor = (GameObject)actors.elementAt(i)).kind == 0 && actor.id == unitId)
        { ((Backpack)actor).hp = hp; ((Backpack)actor).shownHp = hp; ((Backpack)actor).maxHp = maxHp;
          ((Backpack)actor).maxMp = maxMp; ((Backpack)actor).facing = facing;
          if(((Backpack)actor).state == 3 && ((Backpack)actor).hp > 0)
          { ((Backpack)actor).state = 0; postEvent(new Event("", (new StringBuffer(String.valueOf(((Backpack)actor).name))).append(strings[89]).toString())); } return; }
    }
    catch(Exception e1) {  }
  }
  
  /**
   * flag 1 maps to true and any other value to false.
   */
  public final void setFacing(int id, int flag, short direction)
  {
    GameObject actor;
    if(player.id == id)
      { player.flag = flag == 1; player.direction = direction; return; }
    int size = actors.size();
    for(int i = 0; i < size; ++i)
      if((actor = (GameObject)actors.elementAt(i)).kind == 0 && actor.id == id)
        { ((Backpack)actor).flag = flag == 1; actor.direction = direction; return; }
  }
  
  /**
   * Nothing is shown when the id is unknown; both listeners are bound to the same id.
   */
  public final void confirmAction(short id)
  {
    Backpack unit;
    if((unit = (Backpack)findActorById(id)) != null)
      GameCanvas.showConfirm((new StringBuffer(String.valueOf(unit.name))).append(strings[81]).toString(), new OpenListener(this, id), new CloseListener(this, id));
  }
  
  /**
   * Self or an unknown unit gets the default text, and other units get their name with a suffix.
   * The method then resets the selection, sends command 8, sets the popup bounds and shows
   * ItemScreen.
   */
  public final void showOwnerInfo(short id)
  {
    Backpack unit = (Backpack)findActorById(id);
    String text = strings[77];
    if(id != player.id && unit != null) text = (new StringBuffer(String.valueOf(unit.name))).append(strings[98]).toString();
    postEvent(new Event("", text));
    this.resetSelection();
    ItemScreen.getInstance().sendCommand(0, true, new byte[] { 8 });
    ItemScreen.getInstance().setPopupBounds(108, 90, 6, 6, 18, 18);
    ItemScreen.getInstance().show();
  }
  
  /**
   * An unknown unit leaves the name empty, so only the suffix string is posted.
   */
  public final void showPlayerInfo(short id)
  {
    Backpack unit = (Backpack)findActorById(id);
    String name = "";
    if(unit != null) name = unit.name;
    postEvent(new Event("", (new StringBuffer(String.valueOf(name))).append(strings[99]).toString()));
    resetSelection();
  }
  
  /**
   * Action 0 reads one full item record and toggles it: present items, found by indexOf, are
   * removed and absent ones added. The player's listeners are used for the player's own id and
   * queue for any other known unit; unknown ids are ignored. Action 1 adds an icon stack delta,
   * and action 2 clears a stack.
   */
  public final void handleUpdate(short id, NetPacket packet, byte action)
  {
    try
    {
      if(action == 0)
      {
        ItemInstance item = new ItemInstance();
        // The first byte feeds both grade and selected, and count then copies the key read next.
        item.grade = item.selected = packet.input.readByte();
        item.weight = packet.input.readShort();
        item.count = item.weight;
        item.itemId = packet.input.readShort();
        item.enhanceLevel = packet.input.readByte(); item.ammo = packet.input.readByte();
        item.durability = packet.input.readShort(); item.sellPrice = packet.input.readShort();
        byte attributeCount = packet.input.readByte();
        // The loop counter and count are both bytes, so a negative count reads no attributes and
        // at most 127 are read.
        for(byte i = 0; i < attributeCount; ++i)
        {
          // The attribute key is read unsigned, from 0 to 255, followed by a signed short value.
          Attribute attribute = new Attribute((short)packet.input.readUnsignedByte(), packet.input.readShort());
          item.effects.addElement(attribute);
        }
        item.groupId = packet.input.readByte(); item.variant = packet.input.readByte();
        item.rank = packet.input.readByte(); item.typeIndex = packet.input.readByte();
        item.dirty = true;
        if(id == player.id)
        {
          int index;
          if((index = Backpack.indexOf(player.listeners, item)) == -1)
          { player.listeners.addElement(item); return; }
          else
          { player.listeners.removeElementAt(index); return; }
        }
        if((Backpack)findActorById(id) != null)
        {
          int index;
          if((index = Backpack.indexOf(player.queue, item)) == -1)
          { player.queue.addElement(item); return; }
          else
          { player.queue.removeElementAt(index); return; }
        }
      } else if(action == 1)
      { Icon icon;
        (icon = new Icon()).index = packet.input.readByte();
        icon.kind = Player.icons[icon.index].kind;
        icon.amount = packet.input.readShort();
        // Only the local player's update also adds the amount to the shared Player.icons count.
        if(id == player.id)
        { Player.icons[icon.index].count += icon.amount; addStack(player.listeners, icon); }
        else addStack(player.queue, icon);
      } else if(action == 2)
      { byte index = packet.input.readByte();
        if(id == player.id)
        { Player.icons[index].count = 0; removeStack(player.listeners, (int)index); }
        else removeStack(player.queue, (int)index);
      } 
    }
    catch(Exception e1)
    {
      e1.printStackTrace();
    }
  }
  
  /**
   * Adds the amount to the first Icon in the vector whose kind matches the icon's table kind,
   * skipping elements that are not Icon; existing 3 plus incoming 2 gives 5. When no stack
   * matches, the icon itself is appended.
   */
  private static void addStack(Vector vector, Icon icon)
  {
    int size = vector.size();
    for(int i = 0; i < size; ++i)
    { Icon stack;
      if(!(vector.elementAt(i) instanceof Icon)) continue;
      if((stack = (Icon)vector.elementAt(i)).kind == Player.icons[icon.index].kind)
      { stack.amount += icon.amount; return; } }
    vector.addElement(icon);
  }
}
