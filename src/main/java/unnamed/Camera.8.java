package unnamed;
import java.io.PrintStream;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Image;

public final class Camera extends BaseScreen2 {

	public int offsetX;

	private int[] dirDx = { };
	private int[] dirDy = { };

	private int lastDir = -1;

	public static int tapX, tapY;

	private static int cameraTargetX;

	private static int cameraTargetY;

	private static int frameCount;

	private static int lastTick2;

	public Vector entities = new Vector();

	// Projectiles currently in flight.
	public static Vector items;

	public Vector visualEffects = new Vector();

	public short transitionDuration;

	public static Image logoImage;

	private int dialogOffX;

	private static ListItem currentUnit;

	public static String[] uiNames;

	public static Vector listeners;

	static Random random;

	private Point selectedPoint;

	private boolean showWarning;

	private static int[] tileTable;

	public ProjectileState activeProjectile;

	private static int drift;

	private Vector chatLines2;

	private Vector captions;

	public Button[] playerStats;

	public Button[] lowerSlots;

	private static Config banner;

	private Vector timers;

	public static Task bgmTimer;

	public static Task secondaryQuest;

	public static Task fadeTimer;

	private static Vector pendingItems;

	private static Vector activeEffects;

	private static String[] strings;

	// Updates the actor's attribute entries, adding the ones it does not have yet.
	public final void applyValues(short id, byte[] keyIds, byte[] amounts) {
		AttributeEntry ac;
		Actor actor;
		int ci, slot; if ((actor=(Actor)findByKey(id))==null) return;
		for(ci=0; ci<keyIds.length; ci++) { boolean found=false;
			for(slot=0; slot<actor.attributes.size(); slot++) {
				if((ac=(AttributeEntry)actor.attributes.elementAt(slot)).keyId==keyIds[ci]) { ac.amount=amounts[ci]; found=true; break; }
			}
			if(!found) actor.attributes.addElement(new AttributeEntry(keyIds[ci], amounts[ci], actor));
		}
	}

	public final void addWidget(Widget n) { chatLines2.addElement(n); entities.addElement(n); }

	public static void addListener(Listener q) { if(listeners==null) listeners=new Vector(); listeners.addElement(q); }

	// Collects the quests matching the given options and opens the selection screen.
	public static void openSelection(String title, short id, Vector options, int mode, int column) {
		int ii; Quest k; GameLoader.getInstance().matchingQuests.removeAllElements();
		GameLoader.getInstance().options = options; GameLoader.getInstance().chosen = new Vector();
		GameLoader.selectionId = id; GameLoader.selectionMode = (byte)mode;
		if(options.size() == 0) {
			GameCanvas.showMessage(strings[12]);
			return;
		}
		GameLoader.selectionColumn = (byte)column;
		Vector qst;
		if(column == 0) qst = MapUnit.currentQuests;
		else if(column == 1) qst = MapUnit.progressQuests;
		else {
			// Merge both lists, summing the counts of quests present in both.
			qst = new Vector();
			int ci2;
			int nCur=MapUnit.currentQuests.size(), nProg=MapUnit.progressQuests.size();
			for(ci2=0; ci2<nCur; ci2++) {
				k=(Quest)MapUnit.currentQuests.elementAt(ci2);
				Quest k2=new Quest(k.id); Quest.copy(k,k2); qst.addElement(k2);
			}
			for(ci2=0; ci2<nProg; ci2++) { k=(Quest)MapUnit.progressQuests.elementAt(ci2); boolean z=false;
				for(ii=0; ii<qst.size(); ii++) { Quest k2=(Quest)qst.elementAt(ii); if(k2.id==k.id) { k2.count+=k.count; z=true; } }
				if(!z) { Quest k2=new Quest(k.id); Quest.copy(k,k2); qst.addElement(k2); }
			}
		}
		int ci2;
		for(ci2=0; ci2<options.size(); ci2++) { SelectionOption q=(SelectionOption)options.elementAt(ci2);
			for(ii=0; ii<qst.size(); ii++) { k=(Quest)qst.elementAt(ii);
				if(mode<=2 && (mode!=2 || (mode==2 && ci2==0)) || mode>2) {
					if(k.id>=q.baseId+(mode==0?0:3) && k.id<=q.baseId+5) GameLoader.getInstance().matchingQuests.addElement(k);
				} else { if(k.id==q.baseId+5) GameLoader.getInstance().matchingQuests.addElement(k); }
			}
		}
		if(GameLoader.getInstance().matchingQuests.size()==0) { GameCanvas.showMessage(strings[53]); return; }
		sendActionPacket(0,false,new byte[]{28}); GameLoader.getInstance().title=title;
	}

	public final void addMessage2(String msg) {
		if(captions==null) captions=new Vector();
		captions.addElement(msg);
		ChatPanel.getInstance().send(msg,null);
	}

	public final void readObjects(Command packet) {
		byte gridSz; Unit4 obj;
		try {
			for(gridSz=packet.input.readByte(); gridSz>0; gridSz--) {
				obj = (Unit4)createObject(
					packet.input.readByte(),
					packet.input.readShort(),
					packet.input.readShort(),
					packet.input.readShort(),
					packet.input.readShort(),
					(byte)0, (byte)-1 );
				obj.setPositions(obj.x, obj.y, obj.x, obj.y);
				entities.addElement(obj);
			}
		} catch(Exception ex) { }
	}

	public final void setButtons(Button[] a, Button[] b) { playerStats=a; lowerSlots=b; }

	public final void readStateUpdate(Command packet) {
		int si, slotIdx; byte idx;
		try {
			if((idx=packet.input.readByte())==0) {
				QuizScreen.getInstance().reset();
				QuizScreen.questions.removeAllElements();
				// This byte is read and ignored.
				packet.input.readByte();
				int answersCount=packet.input.readByte();
				for(slotIdx=0; slotIdx<answersCount; slotIdx++) {
					QuizQuestion question=new QuizQuestion();
					question.slot=packet.input.readByte();
					question.questionId=packet.input.readShort();
					question.text=packet.input.readUTF();
					question.answers=new String[packet.input.readByte()];
					for(si=0; si<question.answers.length; si++) question.answers[si] = packet.input.readUTF();
					question.correctAnswer=packet.input.readByte();
					QuizScreen.questions.addElement(question);
				}
				QuizScreen.capacity = (short)(QuizScreen.questions.size());
				if( QuizScreen.capacity < 32 )
					QuizScreen.capacity = 32;

				QuizScreen.getInstance().owner = this;
				QuizScreen.getInstance().show();
			} else {
				if(idx==1) {
					SpinWheelScreen.getInstance().owner = this;
					SpinWheelScreen.getInstance().show();
					SpinWheelScreen.values = new byte[packet.input.readByte()];
					for(slotIdx=0; slotIdx<SpinWheelScreen.values.length; slotIdx++) {
						SpinWheelScreen.values[slotIdx] = packet.input.readByte();
					}
					SpinWheelScreen ez = SpinWheelScreen.getInstance();
					ez.current = ez.initialValue;
					ez.spinSpeed = 100 + (ez.offset - 90);
					ez.spinning = true;
					ez.frame = ez.baseFrame;
					ez.started = true;
					GameCanvas.refresh();
				}
			}
		} catch(Exception ex) { ex.printStackTrace(); }
	}

	public static void readPlayerInfo(Command a) {
		short timestamp, active;
		Player strackData;
		GridMenuScreen grid;
		try {
			timestamp = a.input.readShort();
			GridMenuScreen.getInstance().totalCount = timestamp;
			active = a.input.readShort();
			Vector p = new Vector();
			for(int i=0; i<active; i++ ) {
				strackData = new Player();
				strackData.job  = a.input.readByte();
				strackData.level = a.input.readShort();
				strackData.rank  = a.input.readShort();
				strackData.gender  = a.input.readByte();
				strackData.status    = a.input.readByte();
				strackData.y    = a.input.readShort();
				strackData.x    = a.input.readShort();
				strackData.camp   = a.input.readByte();
				strackData.headStyle   = a.input.readByte();
				strackData.faceStyle   = a.input.readByte();
				strackData.bodyStyle   = a.input.readByte();
				strackData.weaponStyle   = a.input.readByte();
				strackData.capeStyle   = a.input.readByte();
				strackData.mountStyle   = a.input.readByte();
				strackData.wingStyle   = a.input.readByte();
				strackData.effectStyle   = a.input.readByte();
				strackData.name   = a.input.readUTF();
				strackData.effects.removeAllElements();
				strackData.receivedAt  = System.currentTimeMillis();
				strackData.score    = a.input.readUnsignedShort();
				int favorytes = a.input.readByte();
				for(int j = 0; j < favorytes; j++) {
					short favId = (short)a.input.readUnsignedByte();
					strackData.effects.addElement( new Effect(favId, a.input.readShort()) );
				}
				strackData.state  = a.input.readByte();
				strackData.loaded  = true;
				p.addElement(strackData);
			}

			GridMenuScreen.title = a.input.readUTF();
			GridMenuScreen.subtitle = a.input.readUTF();
			GridMenuScreen.getInstance().entries = p;
			PrintStream out = System.out;
			new StringBuffer(strings[45]).append(GridMenuScreen.title);

			MenuScreen.getInstance();
			GridMenuScreen.getInstance().show();
			grid = GridMenuScreen.getInstance();
			boolean expanded = GridMenuScreen.getInstance().expanded;
			byte[] order;
			if( GridMenuScreen.getInstance().expanded ) {
				order = GridMenuScreen.getInstance().order;
			} else {
				order = new byte[]{0, 1, 2, 3, 4, 5, 6, 31};
			}
			grid.setup(expanded, order);

			GridMenuScreen.currentRole = GameCanvas.hero.role;
			GridMenuScreen.getInstance();
			GridMenuScreen.refreshPage();
		} catch(Exception ex) { }
	}

	public final void readTimer(Command packet) {
		try {
			byte type = packet.input.readByte();
			short keyId = packet.input.readShort();
			String text = packet.input.readUTF();
			int duration = packet.input.readInt();
			short entityKey;
			byte entityType;
			// Older packets end here.
			try {
				entityKey = packet.input.readShort();
				entityType = packet.input.readByte();
			}
			catch(Exception _ex) {
				entityKey = -1;
				entityType = -1;
			}
			long t = System.currentTimeMillis()+duration*1000L;
			if(type!=-1) {
				if(duration>0) {
					ListItem n = findByKeyAndType(keyId, type);
					if(n!=null) { currentUnit=n; }
					banner = new Config(t, text);
				}
				if(duration==0) { banner=null; currentUnit=null; }
			}
			if(type==-1 && duration>=0) {
				// Look up an existing timer by id.
				short q=keyId; ProgressTimer r=null;
				Camera self = this;
				for(int idx=0; idx<self.timers.size(); idx++) {
					ProgressTimer existing=(ProgressTimer)self.timers.elementAt(idx);
					if (existing != null && existing.id == q) { r = existing; break; }
				}
				if(r==null) { r=new ProgressTimer(keyId, entityKey, duration, text, entityType); timers.addElement(r);  }
				if(r!=null) { r.text=text; r.targetKey=entityKey; r.endTime=System.currentTimeMillis()+duration*1000L; if(entityType==-2) r.marked=true; }
			}
		} catch(Exception ex) { }
	}

	private static void checkTaskCompletion(ListItem object) {
		Task a;
		if(bgmTimer!=null) { if((bgmTimer.state==1||bgmTimer.state==2) && bgmTimer.endNpc==object.getId()) { addMark(object.getId(),bgmTimer.state==1?3:0,object.x,object.y); return; } }
		if(secondaryQuest!=null) { if((secondaryQuest.state==1||secondaryQuest.state==2) && secondaryQuest.endNpc==object.getId()) { addMark(object.getId(),secondaryQuest.state==1?3:0,object.x,object.y); return; } }
		if(fadeTimer!=null) { if((fadeTimer.state==1||fadeTimer.state==2) && fadeTimer.endNpc==object.getId()) { addMark(object.getId(),fadeTimer.state==1?3:0,object.x,object.y); return; } }
		for(int a2=0; a2<pendingItems.size(); a2++) { a=(Task)pendingItems.elementAt(a2); if(a.state==0 && a.startNpc==object.getId()) { addMark(object.getId(),0,object.x,object.y); } }
	}

	private static Vector buildMenuItems(int keyId) {
		Vector q = new Vector();
		Task a;
		if(bgmTimer!=null) { if((bgmTimer.state==1||bgmTimer.state==2) && bgmTimer.endNpc==keyId) { q.addElement(new MenuEntry(new StringBuffer(strings[13]).append(bgmTimer.title).toString(), new MainTaskHandler())); } }
		if(secondaryQuest!=null) { if((secondaryQuest.state==1||secondaryQuest.state==2) && secondaryQuest.endNpc==keyId) { q.addElement(new MenuEntry(new StringBuffer(strings[96]).append(secondaryQuest.title).toString(), new SecondaryTaskHandler())); } }
		if(fadeTimer!=null) { if((fadeTimer.state==1||fadeTimer.state==2) && fadeTimer.endNpc==keyId) { q.addElement(new MenuEntry(new StringBuffer(strings[96]).append(fadeTimer.title).toString(), new ThirdTaskHandler())); } }
		for(int a2=0; a2<pendingItems.size(); a2++) { a=(Task)pendingItems.elementAt(a2); if(a.state==0 && a.startNpc==keyId) { q.addElement(new MenuEntry(a.title, new TaskEntryHandler(a))); } }
		return q;
	}

	public static Image getTaskIcon(int keyId) {
		Task a;
		if(bgmTimer!=null) { if((bgmTimer.state==1||bgmTimer.state==2) && bgmTimer.endNpc==keyId) { return GameAssets.questReadyIcon; } }
		if(secondaryQuest!=null) { if((secondaryQuest.state==1||secondaryQuest.state==2) && secondaryQuest.endNpc==keyId) { return GameAssets.questReadyIcon; } }
		if(fadeTimer!=null) { if((fadeTimer.state==1||fadeTimer.state==2) && fadeTimer.endNpc==keyId) { return GameAssets.questReadyIcon; } }
		for(int a2=0; a2<pendingItems.size(); a2++) { a=(Task)pendingItems.elementAt(a2); if(a.state==0 && a.startNpc==keyId) { if(a.kind==3) { return GameAssets.questReadyIcon; } return GameAssets.questAvailableIcon; } }
		return GameAssets.noQuestIcon;
	}

	// Adds a mark for the target unless one is already present.
	private static void addMark(int targetId, int kind, int x, int y) {
		for(int idx=0; idx<activeEffects.size(); idx++) { Point p=(Point)activeEffects.elementAt(idx);
			if(p!=null && p.targetId==targetId) return;
		}
		Point p = new Point();
		p.targetId=targetId; p.kind=(short)kind; p.x=x; p.y=y;
		activeEffects.addElement(p);
	}

	public final void readTasks(Command packet) {
		try {
			byte mode = packet.input.readByte();
			byte count = packet.input.readByte();
			if(mode==0) { pendingItems.removeAllElements(); }
			int rx = 0;
			for(int counter=0; counter<count; counter++) {
				short tq = packet.input.readShort();
				Task it = new Task(tq);
				it.state = mode;
				it.slot = packet.input.readByte();
				it.title = packet.input.readUTF();
				String[] rr;
				short[] ids;
				switch(mode) {
				case 0:
					it.startNpc = packet.input.readByte();
					rr = MathUtil.split(packet.input.readUTF(),"");
					for(rx=0; rx<rr.length; rx++) it.steps.addElement( rr[rx] );
					it.kind = packet.input.readByte();
					it.level = packet.input.readByte();
					break;
				case 1:
					it.endNpc = packet.input.readByte();
					rr = MathUtil.split(packet.input.readUTF(),"");
					for(rx=0; rx<rr.length; rx++) it.rewards.addElement( rr[rx] );
					it.summary = packet.input.readUTF();
					it.detail = packet.input.readUTF();
					break;
				case 2:
					it.kind = packet.input.readByte();
					it.summary = packet.input.readUTF();
					it.endNpc = packet.input.readByte();
					it.level = packet.input.readByte();
					it.detail = packet.input.readUTF();
					if(it.kind==2) {
						ids = new short[packet.input.readByte()];
						it.huntMapIds = ids; it.huntCounts = new short[ids.length]; it.huntTargetIds = new short[ids.length];
						for(rx=0; rx<ids.length; rx++) {
							int first = packet.input.readShort();
							int second = packet.input.readShort();
							int third = packet.input.readShort();
							it.huntMapIds[rx]=(short)first; it.huntTargetIds[rx]=(short)second; it.huntCounts[rx]=(short)third;
						}
					} else
					if(it.kind==0) {
						ids = new short[packet.input.readByte()];
						it.itemMapIds = ids; it.itemCounts = new short[ids.length]; it.itemIds = new short[ids.length];
						for(rx=0; rx<ids.length; rx++) {
							int first = packet.input.readShort();
							int second = packet.input.readShort();
							int third = packet.input.readShort();
							it.itemMapIds[rx]=(short)first; it.itemIds[rx]=(short)second; it.itemCounts[rx]=(short)third;
						}
					} else
					if(it.kind==4) {
						it.itemCounts = new short[1];
						it.itemIds = new short[1];
						it.itemIds[0]= packet.input.readShort(); it.itemCounts[0]= packet.input.readShort();
					}
					break;
				default:
					break;
				}
				if(mode==0) {
					pendingItems.addElement(it);
					if(it.slot==0 && Enemy.settings[0]==0) { transitionDuration = it.startNpc; focusOnTarget(transitionDuration); }
				}
				else {
					if(it.slot==0) bgmTimer=it;
					else if(it.slot==1) secondaryQuest=it;
					else if(it.slot==2) fadeTimer=it;
				}
			}
		}
		catch(Exception ex) { ex.printStackTrace(); }
	}

	public static void readDialog(Command packet) {
		try {
			ChoiceMenu2 d = ChoiceMenu2.getInstance();
			Command a = packet;
			ChoiceMenu2 choiceMenu = d;
			try {
				byte mode = a.input.readByte();
				if(mode==0) {
					choiceMenu.reset();
					choiceMenu.entries = new Vector();
					choiceMenu.title = a.input.readUTF();
					byte q=a.input.readByte();
					int r=0;
					for(; r<q; r++) {
						String label=a.input.readUTF();
						byte state=a.input.readByte();
						byte type=a.input.readByte();
						MenuItem2 it = new MenuItem2();
						it.state=state; it.label=label; it.type=type; it.x=choiceMenu.slotX[r]; it.y=choiceMenu.slotY[r];
						choiceMenu.entries.addElement(it);
					}
				}
				else if(mode==1) {
					byte index=a.input.readByte();
					MenuItem2 item=(MenuItem2)choiceMenu.entries.elementAt(index);
					item.detail=a.input.readUTF();
					choiceMenu.showDetail(item.detail);
				}
			} catch(Exception ex) { ex.printStackTrace(); }
		} catch(Exception _ex) { }
	}

	public static void forwardPacket(Command packet) { MapScreen.getInstance().handlePacket(packet); }

	public static void addRoute(Actor attacker, Actor target, int spec, int frame) {
		ProjectileSprite sgs = new ProjectileSprite(frame);
		sgs.launch( 0, attacker.x, attacker.y, spec, (byte)0, attacker, target);
		  if(  frame == 10 ) sgs.spriteId = 46;
	else if( frame == 11 ) sgs.spriteId = 45;
	else if( frame == 12 ) sgs.spriteId = 30;
	else if( frame == 15 ) sgs.spriteId = 58;
	    items.addElement( sgs );
	}

	public static FloatingText createPlaceholder(Actor owner, int x, int y,
			int spriteId) {
		FloatingText trx;
		trx = new FloatingText(x, y, spriteId);
		if( owner != null ) {
			trx.owner = owner;
			if( owner.getGroupId() != -1 )
				trx.yOffset = -5;
		}
		switch(spriteId) {
		case 41: trx.layer = 2; trx.yOffset -= 6; break;
		case 42:
		case 56: trx.layer = 2; trx.yOffset -= 6; break;
		case 43: trx.layer = 3; trx.yOffset -= 6; break;
		case 44:
		case 47:
		case 57: trx.layer = 1; trx.xOffset -= 6; trx.yOffset -= 6; break;
		default: break;
		}
		return trx;
	}

	public final void readBuildings(Command a) {
		int[] exp_id =     new int[] {41,42,43,56 };
		int[] exp_motift = new int[] { };
		int[] exp_col =    new int[] { };
		Actor npc;
		try {
			if((npc = (Actor)findByCode((int)a.input.readShort()))!=null) {
				byte dex = a.input.readByte();
				byte pop  = a.input.readByte();
				byte size = a.input.readByte();
				Vector b = new Vector();
				Vector c = new Vector();
				Vector d = new Vector();
				short id; int power; int more;
				for(int i=0; i<size; i++ ) {
					id = a.input.readShort();
					power = a.input.readInt();
					more = a.input.readInt();

					if(dex==0) { ListItem target;
						if((target=(Enemy)findByCode((int)id))!=null) {
							c.addElement(power+"");
							b.addElement(target);
							d.addElement(more+"");
							// Three extra copies scattered around the target.
							for(int q=0;q<3;q++) {
								ListItem copy = new Enemy();
								copy.x = (short)(target.x + (random.nextInt()%10 << 4));
								copy.y = (short)(target.y + (random.nextInt()%10 << 4));
								b.addElement(copy);
								c.addElement(power+"");
								d.addElement(more+"");
							}
						}
					}
					else { ListItem target;
						if(dex==1 && (target=findBlock(id))!=null) {
							c.addElement(power+"");
							b.addElement(target);
							d.addElement(more+"");
							for(int q=0;q<3;q++) {
								ListItem copy = new Block();
								copy.x = (short)(target.x + (random.nextInt()%10 << 4));
								copy.y = (short)(target.y + (random.nextInt()%10 << 4));
								b.addElement(copy);
								c.addElement(power+"");
								d.addElement(more+"");
							}
						}
					}
				}
				FloatingText rx = createPlaceholder(npc, npc.x, npc.y, exp_id[pop]);
				rx.report = new DamageReport();
				rx.report.source = npc;
				rx.report.targets = b;
				rx.report.color = exp_col[pop];
				rx.report.values = c;
				rx.report.extras = d;
				rx.report.style = exp_motift[pop];
				EffectRenderer.effects.addElement(rx);
			}
		} catch(Exception ex) { }
	}

	public final void readHelpState(Command packet) {
		try {
			byte a = packet.input.readByte();
			if(a==0) {
				ItemBarScreen.getInstance().setOwner(this);
				ItemBarScreen.getInstance().open((byte)1,false);
			} else {
				String raw = packet.input.readUTF();
				byte slot  = packet.input.readByte();
				if(GameCanvas.currentScreen==ItemBarScreen.getInstance()) {
		            ItemBarScreen.getInstance().helpText = raw;
		            ItemBarScreen screen = ItemBarScreen.getInstance();
		            screen.layout(false, true);
			        screen.dirty = true;
					GameCanvas.refresh();
			    }
				if(slot==1) {
				   ItemBarScreen.getInstance().reset();
			       ItemBarScreen.closed = true;
				}
			}
		} catch(Exception _ex) { }
	}

}
