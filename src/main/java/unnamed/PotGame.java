/*
 * Runs a timed pocket-billiards screen as a state machine on top of TableState, with two rule sets
 * chosen by settings.mode (0 and 1) over ten levels each. update advances the current state once
 * per frame: in play it moves and collides the balls, detects pockets, applies the rules, scores,
 * respots and moves to penalty, level-end or failure screens; paint draws whatever the current
 * state needs. A level starts through showLevelIntro, which advances levelIndex and calls
 * resetRound, which in turn calls placeBalls to lay out the table. The state field is what is
 * shown now, while nextState keeps the state to return to when the pause menu's CONTINUE is
 * chosen, so entering pause changes only state. Times, positions and velocities are 16.16 fixed
 * point, and time is the elapsed frame time in the same format.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PotGame extends TableState
{
	/**
	 * Command codes returned by menu.handleKeys for the pause menu items and matched in update's
	 * STATE_PAUSE_MENU branch.
	 */
	private final byte CMD_CONTINUE=101, CMD_QUIT=102, CMD_HELP=103;
	/**
	 * Screen states held in state and nextState. Together with the penalty and bonus codes below,
	 * they use the distinct values 1 to 19, so a stored code can never be mistaken for another
	 * kind.
	 */
	private final byte STATE_ROUND_START=1, STATE_HELP=2, STATE_PLAYING=3, STATE_PAUSE_MENU=4,
			 STATE_LEVEL_FAILED=5, STATE_LEVEL_COMPLETE=6, STATE_LEVEL_SCORE=7, STATE_GAME_OVER=8,
			  STATE_MODE_FINISHED=9, STATE_FINAL_SCORE=10, STATE_PENALTY=11;
	/**
	 * Values stored in penalty and bonusLost. Zero means none, and both update's penalty test and
	 * paint's STATE_PENALTY panel rely on that.
	 */
	private final byte PENALTY_NO_BALL=12, PENALTY_WHITE=13, PENALTY_WRONG_BALL=14, BONUS_BLACK=15;
	private final byte BONUS_SEQUENCE=16, BONUS_POCKET=17, BONUS_MEDAL=18, STATE_INTRO=19;
	/**
	 * Ball kinds as returned by getFrame(): frame 0 is the cue and 1 a red, while frames 2 to 7
	 * have home spots at rackPositions[frame-2]. BALL_COLOUR stands for any non-red ball in mode
	 * 1's alternation check.
	 */
	private final byte BALL_WHITE=0,BALL_RED=1,BALL_COLOUR=2,BALL_BLACK=3;
	private final byte POCKET_COUNT=10,TABLE_BALL_LIMIT=10;
	/**
	 * Points added in mode 0 when a level ends with the matching flag still set. The level score
	 * screen shows the same amounts.
	 */
	private final short  SCORE_BLACK=200,SCORE_SEQUENCE=500, SCORE_POCKET=600, SCORE_MEDAL=700;
	/**
	 * Level indices 5 to 9 (at or above MAX_LEVEL_INDEX) add the explosive in mode 0 and use the
	 * variant objectives in mode 1. MODE_COUNT is the number of mode 0 objective texts, which are
	 * reused for both halves.
	 */
	private final byte MAX_LEVEL_INDEX=5,MODE_COUNT=5,LEVEL_COUNT=5;
	private final byte MODE_CLASSIC=1,MODE_SEQUENCE=2,MODE_BONUS=3;
	/**
	 * BREAK_POINTS_MIN is the break that ends level index 3 in mode 1. BREAK_POINTS_MAX is the
	 * break needed to pass level indices 7 and 9 there.
	 */
	private final byte POTTED_LIMIT=30,BREAK_POINTS_MIN=25,BREAK_POINTS_MAX=50;
	private MidiPlayer music;
	//times, positions and velocities are 16.16 fixed point
	private int ballCount,timeLeft,stateTimer;
	/**
	 * Index 0 always holds the Cue. The same thirteen objects are reused for every layout, and
	 * spawn/deactivate switch them on and off the table.
	 */
	private Ball balls[];
	private ClippedImage ballSprites;
	private FixedVec2 shotVector,tempVector;
	private DigitRenderer numberSprites;
	private Image tableImage,powerBarImage;
	private ClippedImage coinSprite;
	private Oscillator coinAnimation;
	private Image circleImage,scoreImage;
	private ClippedImage explosionSprite;
	private Image dialogueBoxImage,characterImage;
	private Image explosionImage;
	/**
	 * shotMade is set by any ball-to-ball contact during a shot. introPending makes the next round
	 * start show the objective dialogue. The two bonus flags start true each round and are cleared
	 * by the first rule break.
	 */
	private boolean shotMade,introPending,blackBallBonusOk, levelBonusOk;
	private Oscillator explosionTimer;
	/**
	 * potCount counts balls pocketed during the current shot. pottedCount counts all balls
	 * pocketed this level. breakPoints sums their frames in mode 1. redRemaining drops to 0 once
	 * mode 1 finds no red on the table.
	 */
	private byte state, nextState,potCount,pottedCount,breakPoints,redRemaining;
	/**
	 * helpScroll and helpScrollMax are pixel offsets in 16.16. levelIndex is 0-based, and lives is
	 * checked only when the failure screen times out.
	 */
	private int levelScore,totalScore,helpScroll,helpScrollMax,levelIndex,lives;
	/**
	 * medalPocket is a pocket index from 0 to 5. explosiveSpot is 0 or 1 into explosivePositions,
	 * or -1 on levels without one.
	 */
	private byte medalPocket,explosiveSpot,penalty,bonusLost;
	/**
	 * potted records the frame of each ball pocketed this level, for the tray drawing and mode 1's
	 * alternation check. potOrder lists the ball indices pocketed during the current shot, with
	 * room for all twelve object balls.
	 */
	private byte potted[],potOrder[];
	public PotGame(GameCanvas canvas){super(canvas);}
	/**
	 * Loads all assets, builds the ball pool and pause menu, and starts the first selected level.
	 * loadProgress is raised in steps as each group finishes.
	 */
	public void init()
	{
		super.init();
                
                // Two below the selected level, because showLevelIntro increments it once more. A
                // selection of 1 gives -1 here and 0 after the intro call.
                levelIndex=settings.selectedLevels[settings.mode]-2;  
                lives=3;
                totalScore=0;
		helpScrollMax=helpScroll=0;

		shotVector=new FixedVec2();
		tempVector=new FixedVec2();
		potOrder=new byte[12];
		potted=new byte[POTTED_LIMIT];
		explosionTimer=new Oscillator();
                coinAnimation=new Oscillator(0, 3, 262144, Oscillator.TYPE_WRAP);
		loadProgress=32768;
		// Any exception while loading these images is caught and dropped, so init still goes on to
		// build the balls, menu and music.
		try
		{
			tableImage=Image.createImage("/table.png");
			powerBarImage=Image.createImage("/powerbar.png");
			numberSprites=new DigitRenderer(Image.createImage("/numbers.png"),6);
			explosionImage=Image.createImage("/explobj.png");
			circleImage=Image.createImage("/circle.png");
			scoreImage=Image.createImage("/score.png"); 
                        dialogueBoxImage=Image.createImage("/dialoguebox.png");
                        characterImage=Image.createImage("/character.png");
			explosionSprite=new ClippedImage(Image.createImage("/explosion.png"),25);
			ballSprites=new ClippedImage(Image.createImage("/balls.png"),12);
                        coinSprite=new ClippedImage(Image.createImage("/coin.png"),17);
		}
		catch(Exception exception){}

		loadProgress=40960;

		// Thirteen balls fit the largest layouts (cue, six colours and six reds). They are built
		// from the top index down to 1, after the Cue at 0.
		balls=new Ball[13];
		ballCount=0;
		balls[0]=new Cue(ballSprites,input);
		for(int i=balls.length-1;i>0;i--) balls[i]=new Ball(ballSprites);
		
		// The menu loops, and volumeItem is the shared item that update's volume handling compares
		// against.
		menu=new ScrollMenu("PAUSE MENU",MenuItem.FLAG_LOOP);
		menu.add(new MenuItem("CONTINUE",CMD_CONTINUE));
		menu.add(volumeItem);
		menu.add(new MenuItem("HELP",CMD_HELP));
		menu.add(new MenuItem("QUIT",CMD_QUIT));

		loadProgress=49152;
		music=new MidiPlayer();
		music.loadStream(getClass().getResourceAsStream("/game.mid"));

		loadProgress=53248;
                if(settings.volume>0)
			music.setVolume(settings.volume*65536/(Tables.volumeLabels.length-1));

		ScrollMenu.setIcons(ballSprites,new Oscillator(1,1,0,Oscillator.TYPE_WRAP),5,1);

		// Must run last: it increments levelIndex and calls resetRound, which places the balls and
		// sets state to STATE_ROUND_START.
		showLevelIntro();

		loadProgress=65537;
	}
	
	/**
	 * Builds the objective text from Tables.levelObjectives plus fixed rule lines. Modes other
	 * than 0 and 1 return null.
	 */
	private String getLevelDescription()
	{
                String result=null;
		switch(settings.mode) 
		{
                    case 0:
                        // levelIndex%MODE_COUNT makes levels 5 to 9 reuse the texts of levels 0 to
                        // 4; for example, index 7 uses entry 2 and then gets the explosive line
                        // added.
                        result=Tables.levelObjectives[settings.mode][levelIndex%MODE_COUNT];
                        if(levelIndex>=MAX_LEVEL_INDEX)
                            result+="<br/>- Hitting the explosive will end the level.";
                        result+="<br/>- Pot black ball last for extra bonus."
                            + "<br/>- Penalty of 5 sec if white is potted."
                            + "<br/>- Penalty of 5 sec if no ball hit.";
                        return result;

                    case 1 :
                        // Levels 6 and 8 share entry MODE_COUNT and levels 7 and 9 share entry
                        // MODE_COUNT+1, while the others use their own index.
                        switch(levelIndex)
                        {
                            case MAX_LEVEL_INDEX+1:
                            case MAX_LEVEL_INDEX+3:
                                result=Tables.levelObjectives[settings.mode][MODE_COUNT];
                                break;
                            case MAX_LEVEL_INDEX+2:
                            case MAX_LEVEL_INDEX+4:
                                result=Tables.levelObjectives[settings.mode][MODE_COUNT+1];
                                break;
                            default:
                                result=Tables.levelObjectives[settings.mode][levelIndex];
                                break;
                        }
                        result+="<br/>- Penalty of 5 sec if white is potted."
                            + "<br/>- Penalty of 5 sec if wrong ball is potted."
                            + "<br/>- Penalty of 5 sec if no ball hit."
                            + "<br/>- Pot 1 red, then 1 colour alternately.";
                        break;
                      
                    default:
                            break;
                }
		return result;
	}

	/**
	 * Advances to the next level, marks the intro as pending, and lays out its objective for the
	 * dialogue box before resetting the round.
	 */
	private void showLevelIntro()
	{
		levelIndex++;
		introPending=true;
		BitmapFont font=null;
		// A local font shadows the inherited one, so the dialogue font is used only for this
		// layout. paint and the later help layout still use the inherited font.
		try{font=new BitmapFont(Image.createImage("/dialoguefont.png"),Tables.dialogueGlyphWidths);}
                catch(Exception exception){}
		font.setSpacing(1);
		font.setSpaceWidth(3);
		textLayout.layoutText(getLevelDescription(),font,87,2);

		// The scroll range is the text height plus 23 px, minus the 95 px box. For example, a
		// height of 120 gives 143, so the range is 48 px; text that fits leaves both values at 0.
		helpScrollMax=(23+textLayout.getHeight())<<16;
		if(helpScrollMax>95<<16) 
			helpScrollMax-=95<<16;
		else helpScrollMax=helpScroll=0;

		font=null;
		resetRound();
	}
	
	/**
	 * Sets up a fresh attempt at the current levelIndex. It is used both for new levels and after
	 * a lost life, so every per-round counter and flag is cleared here.
	 */
	private void resetRound()
	{
		state=STATE_ROUND_START;
		nextState=state;
		canvas.onStart();

                penalty=bonusLost=0;
		blackBallBonusOk=true;
                levelBonusOk=true;
		medalPocket=0;
		// The clock is also reloaded when play begins in update, so time spent on the start and
		// intro screens does not count.
		timeLeft=Tables.levelTimes[settings.mode][levelIndex];
		// Four seconds on the round start screen.
		stateTimer=262144;
		levelScore=0;
		shotMade=false;
		potCount=pottedCount=breakPoints=0;
		// -1 marks no explosive. Only the cases below set 0 or 1, and that check in update runs
		// only for levels 5 to 9.
		explosiveSpot=-1;
		helpScroll=0;
                redRemaining=1;
		switch(settings.mode) 
		{
			case 0 :
		
		switch(levelIndex)
		{
			case 0 :
                        case 2 :
                        case 3 :
                        case 4 :
				placeBalls((byte)0);
				break;
                                
                        case 6 :
				// (nextInt()&0xFFFF)*2>>16 takes a 16-bit random value as a fraction and scales it
				// to 0 or 1; for example, 0xFFFF*2>>16 = 1. Level 6 then falls through into case
				// 1's layout.
				explosiveSpot=(byte)((canvas.random.nextInt()&0xFFFF)*2>>16);
			case 1 :
				placeBalls((byte)2);
				break;

                        case 5 :
                        case 7 :
                        case 8 :
                        case 9 :
				explosiveSpot=(byte)((canvas.random.nextInt()&0xFFFF)*2>>16);
				placeBalls((byte)0);
				break;
		}
			break;
                        case 1 :    
			// Levels 0 to 5 use the colour rack with one red, levels 6 and 7 add six reds on the
			// cushions, and levels 8 and 9 add six reds beside the pockets.
			switch(levelIndex)
			{
				case 0 : 
                                case 1 :
                                case 2 :
				case 3 : 
				case 4 :
                                case 5 :
					placeBalls((byte)0);
					break;
                                case 6 :    
                                case 7:
                                    placeBalls((byte)1);
                                    break;
                                case 8 :
                                case 9 :
                                        placeBalls((byte)3);
                                        break;
                                        
			}
                        break;
		}
	}

	/**
	 * Lays out one of four arrangements, always starting with the cue at a random one of four
	 * slotXPositions. ballCount ends at 8 for layouts 0 and 2 and at 13 for layouts 1 and 3.
	 */
	private void placeBalls(byte setup)
	{
		ballCount=0;
		switch(setup)
		{
			case 0 :
				
			// Mode 0 uses five reds on the first rack spots, one red on a random table spot, and
			// frame 7 on the sixth rack spot, giving ball indices 1 to 7. The sequence and pocket
			// bonuses depend on those indices.
			if(settings.mode==0)
			{
				((Cue)balls[ballCount++]).placeCue(Tables.slotXPositions[((canvas.random.nextInt()&0xFFFF)*4>>16)],122);
				for(int i=0;i<5;i++)
					balls[ballCount++].spawn(Tables.rackPositions[i][0],Tables.rackPositions[i][1],BALL_RED);

				// Picks one of six tableSpots with the same 16-bit scaling used for the cue slot.
				int index=(canvas.random.nextInt()&0xFFFF)*6>>16;
				balls[ballCount++].spawn(Tables.tableSpots[index][0],Tables.tableSpots[index][1],BALL_RED);
				balls[ballCount++].spawn(Tables.rackPositions[5][0],Tables.rackPositions[5][1],(byte)7);
			}
			else
		{
				((Cue)balls[ballCount++]).placeCue(Tables.slotXPositions[((canvas.random.nextInt()&0xFFFF)*4>>16)],137);
				for(int i=0;i<6;i++)
					balls[ballCount++].spawn(Tables.rackPositions[i][0],Tables.rackPositions[i][1],(byte)(i+2));

				int spot=(canvas.random.nextInt()&0xFFFF)*6>>16;
				balls[ballCount++].spawn(Tables.tableSpots[spot][0],Tables.tableSpots[spot][1],BALL_RED);
		}
				break;
				
			// Six colours at their home spots plus six reds on cushionPoints.
			case 1 :
			((Cue)balls[ballCount++]).placeCue(Tables.slotXPositions[((canvas.random.nextInt()&0xFFFF)*4>>16)],137);
			for(int i=0;i<6;i++)
				balls[ballCount++].spawn(Tables.rackPositions[i][0],Tables.rackPositions[i][1],(byte)(i+2));
			for(int i=0;i<6;i++)
				balls[ballCount++].spawn(Tables.cushionPoints[i][0],Tables.cushionPoints[i][1],BALL_RED);
			break;

			// Six reds at pocketSpots with frame 7 at the sixth rack spot; the cue starts lower at
			// y 144.
			case 2 :
			((Cue)balls[ballCount++]).placeCue(Tables.slotXPositions[((canvas.random.nextInt()&0xFFFF)*4>>16)],144);
			for(int i=0;i<6;i++)
				balls[ballCount++].spawn(Tables.pocketSpots[i][0],Tables.pocketSpots[i][1],BALL_RED);
			balls[ballCount++].spawn(Tables.rackPositions[5][0],Tables.rackPositions[5][1],(byte)7);
			break;

			// Six colours at their home spots plus six reds at pocketSpots.
			case 3 :
			((Cue)balls[ballCount++]).placeCue(Tables.slotXPositions[((canvas.random.nextInt()&0xFFFF)*4>>16)],137);
			for(int i=0;i<6;i++)
				balls[ballCount++].spawn(Tables.rackPositions[i][0],Tables.rackPositions[i][1],(byte)(i+2));
			for(int i=0;i<6;i++)
				balls[ballCount++].spawn(Tables.pocketSpots[i][0],Tables.pocketSpots[i][1],BALL_RED);
			break;
                }
	}

	/**
	 * Frees the assets and music. Only the first ballCount pool entries are cleared.
	 */
	public void release()
	{
		ScrollMenu.resetAssets();
                
		super.release();

		music.release();
		music=null;

		tableImage=null;
		powerBarImage=null;
		
		// Entries beyond ballCount in the pool are not cleared here.
		for(int i=0;i<ballCount;i++) 
			balls[i]=null;

		explosionSprite=null;
		explosionTimer=null;
		
		circleImage=null;
                coinSprite=null;
		coinAnimation=null;
		
		explosionImage=null;
		shotVector=null;
		tempVector=null;
                scoreImage=null;
		numberSprites=null;
		ballSprites=null;
                
		potted=null;
		potOrder=null;
                dialogueBoxImage=null;
                characterImage=null;
	}
	
	
	//returns 1 to leave the game screen, else -1
	public int update(int time)
	{
		// Input is refreshed first so every state below sees this frame's keys.
		super.updateInput(time);

		switch(state)
		{
			// Waits four seconds. The first expiry after showLevelIntro goes to the intro
			// dialogue; a later one (after the intro or a retried round) starts play and the
			// music.
			case STATE_ROUND_START :
				if((stateTimer-=time)<=0)
				{
					if(introPending)
					{
						introPending=false;
						state=nextState=STATE_INTRO;
					}
					else
					{	
						timeLeft=Tables.levelTimes[settings.mode][levelIndex];
						state=nextState=STATE_PLAYING; 
						if(settings.volume>0)
                                                  music.play(-1);
					}
					canvas.onStart(); 
				}
				break;

			// Scrolls the help text. The key returns to the pause menu rather than to nextState,
			// since help is entered from that menu.
			case STATE_HELP :
				scrollHelp(time);
				if(input.isPressed(262144)) 
				{ 
					state=STATE_PAUSE_MENU; 
					canvas.onStart(); 
				}
				break;

			// One frame of play: clock, movement and collisions, pockets, then end-of-shot rules
			// once everything stops.
			case STATE_PLAYING :
				if(input.isPressed(262144)) 
				{ 
					state=STATE_PAUSE_MENU;
				 canvas.onStart(); 
				 return -1; 
				}
				// The clock is clamped at zero here. The time-up check runs only after the balls
				// stop, so a moving shot always finishes first.
				if((timeLeft-=time)<=0) 
					timeLeft=0;
				
                                switch(settings.mode)
                                {
                                    case 0:
                                        // Only the medal levels animate the coin.
                                        if(levelIndex==4||levelIndex==9) 
                                                coinAnimation.advance(time);
                                        break;
                                }
				// activeCount counts the balls on the table at the start of this frame. The pocket
				// loop decrements it, and the end-of-level and bonus rules read it.
				int activeCount=0;
				for(int i=0;i<ballCount;i++)
				{
					Ball ball=balls[i];
					if(!ball.isActive()) 
						continue;
					activeCount++;
					ball.move(time);
					
					for(int j=i+1;j<ballCount;j++)
					{
						Ball ball2=balls[j];
						// Each ball has radius 6. Pairs are checked once each, with j starting
						// after i.
						if(!ball2.isActive()||!circlesOverlap(ball.position.coordX,ball.position.coordY,6,ball2.position.coordX,ball2.position.coordY,6)) 
							continue;
						// Any contact counts as a hit, which is what decides the no-ball penalty
						// when the shot ends.
						shotMade=true;
						shotVector.coordX=ball2.position.coordX-ball.position.coordX;
						shotVector.coordY=ball2.position.coordY-ball.position.coordY;
						//push the balls apart along the line between their centres
						int factor=786432-shotVector.normalize();
						tempVector.copyFrom(shotVector);
						tempVector.scale(factor);
						ball2.position.add(tempVector);
						tempVector.negate();
						ball.position.add(tempVector);

						// Only the whole-pixel part of each speed is used to scale the dot
						// products below.
						int speed1=ball.velocity.normalize()>>16,speed2=ball2.velocity.normalize()>>16;

						int dp,dn;
						dp=shotVector.coordX;dn=shotVector.coordY;
						// Each pair of 16.16 values is shifted right by 8 before multiplying, so
						// the product stays 16.16; for example, 1.0*1.0 gives 256*256 = 65536.
						// up11/up21 are the components along the line between centres (sign
						// flipped for the second ball) and up12/up22 the perpendicular parts.
						int  up11=(dp>>8)*(ball.velocity.coordX>>8)+(dn>>8)*(ball.velocity.coordY>>8);
						int  up12=(dp>>8)*(ball.velocity.coordY>>8)-(dn>>8)*(ball.velocity.coordX>>8);
						up11*=speed1;up12*=speed1;
						dp=-shotVector.coordX;dn=-shotVector.coordY;
						int up21=(dp>>8)*(ball2.velocity.coordX>>8)+(dn>>8)*(ball2.velocity.coordY>>8);
						int up22=(dp>>8)*(ball2.velocity.coordY>>8)-(dn>>8)*(ball2.velocity.coordX>>8);
						up21*=speed2;up22*=speed2;

						// Each ball takes the other's along-the-line component and keeps its own
						// perpendicular component. dp and dn still hold the flipped direction
						// here, then are reset for ball2.
						ball.velocity.set((dp>>8)*(up21>>8)+(dn>>8)*(up12>>8),(dn>>8)*(up21>>8)+(-dp>>8)*(up12>>8));
						dp=shotVector.coordX;dn=shotVector.coordY;
						ball2.velocity.set((dp>>8)*(up11>>8)+(dn>>8)*(up22>>8),(dn>>8)*(up11>>8)+(-dp>>8)*(up22>>8));
					}
                                        
                                    //explosion check
                                    if(settings.mode==0&&levelIndex>=MAX_LEVEL_INDEX&&rectsOverlap(ball.position.coordX>>16,ball.position.coordY>>16,6,Tables.explosivePositions[explosiveSpot][0],Tables.explosivePositions[explosiveSpot][1],8,8))
					{
						// Touching the explosive (ball half-size 6 against an 8 by 8 half-extent
						// box) removes the ball, starts the explosion animation and costs a life
						// immediately, with no end-of-shot handling.
						ball.deactivate();
                                                explosionTimer.configure(0,4,413696,Oscillator.TYPE_CUT_OFF);
						this.loseLife();
						return -1;
					}
				}
						
				//balls falling into the pockets
				for(int i=0;i<ballCount;i++)
				{
					if(!balls[i].isActive()) 
						continue;
					Ball ball=balls[i];
					for(int j=0;j<6;j++)
					{
						// A pocket of radius 5 at a whole-pixel pocketPositions entry, shifted to
						// 16.16 to compare with ball positions.
						if(!circlesOverlap(ball.position.coordX,ball.position.coordY,6,Tables.pocketPositions[j][0]<<16,Tables.pocketPositions[j][1]<<16,5)) 
							continue;
	
						balls[i].deactivate();
						activeCount--;
						// A potted cue only sets the white penalty; it is placed again once the
						// balls stop. A wrong-ball penalty already recorded takes precedence.
						if(i==0)
						{
							if(penalty!=PENALTY_WRONG_BALL) 
								penalty=PENALTY_WHITE;
							break;
						}						
						
						switch(settings.mode)
						{
							case 0 :
							// Mode 0 scores each ball as soon as it drops, unlike mode 1, which
							// scores at the end of the shot.
							potBall((byte)i);
							if(ball.getFrame()==7)
							{
								if(blackBallBonusOk)
								{
									// Frame 7 keeps its bonus only if it is the last ball:
									// activeCount above 1 after the decrement means something
									// besides the cue is still on the table.
									if(activeCount>1)
									{
										bonusLost=BONUS_BLACK;
										blackBallBonusOk=false;
	
									}
								}
	
							}
							else
							{
								switch(levelIndex)
								{
									case 2 :
									case 7 :
										// Balls must go down in index order. With all 8 balls on
										// the table, the first pot leaves activeCount at 7, so 8-7
										// = 1 requires ball 1; the next requires ball 2, and so
										// on.
										if(levelBonusOk&&(8-activeCount)!=i)
										{
											bonusLost=BONUS_SEQUENCE;	
											levelBonusOk=false;
										}
										break;
									case 3 :
									case 8 :
										// Ball index i must drop in pocket i-1, matching the
										// numbers drawTable puts on balls (i) and pockets (j+1).
										if(levelBonusOk&&(i-1)!=j)
										{
											bonusLost=BONUS_POCKET;
											levelBonusOk=false;
										}
										break;
									case 4 :
									case 9 :
										// Every ball must drop in the pocket showing the coin,
										// which is picked again after each shot.
										if(levelBonusOk&&j!=medalPocket)
										{
											bonusLost=BONUS_MEDAL;
											levelBonusOk=false;
										}
										break;
								}
							}
							break;
	
							case 1 :
                                                            if(penalty!=PENALTY_WRONG_BALL&&redRemaining>0)
                                                            {
                                                                    // currentFrame is the kind that must follow this
                                                                    // ball and lastFrame the kind that had to follow the
                                                                    // previous ball this level. Equal values mean two of
                                                                    // the same kind in a row.
                                                                    int currentFrame=(ball.getFrame()==BALL_RED?BALL_COLOUR:BALL_RED);
                                                                    int lastFrame=-1;
                                                                    if(pottedCount>0) 
                                                                            lastFrame=(potted[pottedCount-1]==BALL_RED?BALL_COLOUR:BALL_RED);
                                                                    // The first ball of a level must be a red.
                                                                    // Alternation against the history applies only to
                                                                    // the first ball of a shot, and two reds within one
                                                                    // shot are also a wrong ball.
                                                                    if(pottedCount==0&&potCount==0&&currentFrame!=BALL_COLOUR)
                                                                                    penalty=PENALTY_WRONG_BALL;
                                                                    else if(lastFrame==currentFrame&&potCount==0)
                                                                            penalty=PENALTY_WRONG_BALL;
                                                                    else if(currentFrame==BALL_COLOUR&&potCount>0&&balls[potOrder[potCount-1]].getFrame()==BALL_RED)
                                                                            penalty=PENALTY_WRONG_BALL;
                                                            }
                                                            // Each potted ball is queued, whether legal or not.
                                                            // The end-of-shot code then scores the queue or puts
                                                            // the balls back.
                                                            potOrder[potCount++]=(byte)i;
							break;
                                                    default:
                                                    break;
						}
						break;
					}
				}

				// The shot is over only when every ball still on the table has zero velocity in
				// both axes.
				boolean isOver=true;
				for(int i=0;i<ballCount;i++) 
					if(balls[i].isActive()&&(balls[i].velocity.coordX!=0||balls[i].velocity.coordY!=0)) 
						isOver=false;
				
				if(isOver)
				{
					// isShot tells a finished shot apart from a table that is merely at rest while
					// aiming.
					if(((Cue)balls[0]).isShot())
					{//cue-ball is shot
						if(!shotMade)
							penalty=PENALTY_NO_BALL;
						else 
							shotMade=false;
						((Cue)balls[0]).resetAim();

						switch(settings.mode)
						{
							case 0 :
							// A single | works here because both sides are plain booleans.
							if(levelIndex==4|levelIndex==9) 
								medalPocket=(byte)((canvas.random.nextInt()&0xFFFF)*6>>16);
							break;
							default :
								// Legal pots are scored in order. The loop stops as soon as
								// potBall ends the level, and update returns so the new state is
								// not overwritten.
								if(potCount>0&&penalty!=PENALTY_WRONG_BALL)
								{
									// When this block runs, it clears potCount, so the respot
									// loops for pocketed balls below run only on a wrong-ball
									// shot, returning those balls.
									for(int i=0;i<potCount&&state==STATE_PLAYING;i++)
										potBall(potOrder[i]);	
									if(state!=STATE_PLAYING) 
										return -1;
									potCount=0;
								}
								
								int index;
		
								switch(levelIndex)
								{
									case 0 :
									case 1 :case 2 :case 3 :
									case 4 :
										// Levels 0 to 4 refill the table after every shot: reds to
										// a random spot and colours to their home spot. These
										// levels therefore end through potBall's targets, not by
										// clearing the table.
										for(int i=1;i<ballCount;i++)
										{
											Ball ball=balls[i];
											if(ball.isActive()) 
												continue;
											byte frame=ball.getFrame();
											if(frame==BALL_RED)
											{
												index=((canvas.random.nextInt()&0xFFFF)*6>>16);
												ball.spawn(Tables.tableSpots[index][0],Tables.tableSpots[index][1],BALL_RED);
											}
											else
											{
												ball.spawn(Tables.rackPositions[frame-2][0],Tables.rackPositions[frame-2][1],frame);
											}
										}
										break;
		
									case 5 :
								// On level 5, one missing red is returned only while at least one
								// other object ball remains: more than 2 active, or 2 when the cue
								// itself was potted.
								if(penalty!=PENALTY_WRONG_BALL&&(activeCount>2||(activeCount==2&&!balls[0].isActive())))
								{
									for(int i=1;i<ballCount;i++)
									{
										Ball ball=balls[i];
										if(ball.getFrame()==BALL_RED&&!ball.isActive())
										{
											index=((canvas.random.nextInt()&0xFFFF)*6>>16);
											ball.spawn(Tables.tableSpots[index][0],Tables.tableSpots[index][1],BALL_RED);
											break;
										}	
									}
								}
								// potCount is still above zero only if the scoring block above was
								// skipped for a wrong ball, so the balls pocketed this shot go
								// back.
								if(potCount>0)
								{		
									for(int i=0;i<potCount;i++)
									{
										Ball ball=balls[potOrder[i]];
										byte frame=ball.getFrame();	
										if(frame==BALL_RED){
											index=((canvas.random.nextInt()&0xFFFF)*6>>16);
											ball.spawn(Tables.tableSpots[index][0],Tables.tableSpots[index][1],BALL_RED);
											continue;
										}
										ball.spawn(Tables.rackPositions[frame-2][0],Tables.rackPositions[frame-2][1],frame);
									}
								}
								break;
	
							case MAX_LEVEL_INDEX+1:
							case MAX_LEVEL_INDEX+2 :
							case MAX_LEVEL_INDEX+3 :
							case MAX_LEVEL_INDEX+4 :
                                                                // While reds remain and the shot was legal, every
                                                                // potted colour returns to its home spot. Reds stay
                                                                // down.
                                                                if(redRemaining>0&&penalty!=PENALTY_WRONG_BALL)
								{
									for(int i=1;i<ballCount;i++)
									{
										Ball ball=balls[i];
                                                                                if(ball.getFrame()==BALL_RED||ball.isActive()) 
											continue;
										ball.spawn(Tables.rackPositions[ball.getFrame()-2][0],Tables.rackPositions[ball.getFrame()-2][1],ball.getFrame());
									}
								}
								if(potCount>0)
								{
									for(int i=0;i<potCount;i++)
									{
										Ball ball=balls[potOrder[i]];
										byte frame=ball.getFrame();
										if(frame==BALL_RED)
										{
											index=((canvas.random.nextInt()&0xFFFF)*6>>16);
											ball.spawn(Tables.tableSpots[index][0],Tables.tableSpots[index][1],BALL_RED);
											continue;
										}
										ball.spawn(Tables.rackPositions[frame-2][0],Tables.rackPositions[frame-2][1],frame);
									}
								}
                                                                if(redRemaining>0)
                                                                {
                                                                // When no red is left on the table, redRemaining
                                                                // becomes 0. From then on colours are no longer
                                                                // respotted and mode 1's alternation check is
                                                                // skipped.
                                                                boolean found=false;
                                                                for(int i=1;i<ballCount;i++)
                                                                    if(balls[i].getFrame()==BALL_RED&&balls[i].isActive())
                                                                    {
                                                                        found=true;
                                                                        break;
                                                                    }
                                                                if(!found) redRemaining=0;
                                                                }
								break;
							}
							potCount=0;
						}
						// A penalty or lost bonus shows the three-second penalty panel and stops
						// this frame, so the end-of-level checks wait for the next settled frame.
						if(penalty>0||bonusLost>0)
						{
							state=nextState=STATE_PENALTY;
							stateTimer=196608;

							switch(penalty)
							{
								// Each penalty kind costs five seconds (327680 = 5<<16). A lost
								// bonus alone costs no time.
								case PENALTY_NO_BALL : timeLeft-=327680;break;
								case PENALTY_WHITE : timeLeft-=327680;break;
								case PENALTY_WRONG_BALL : timeLeft-=327680;break;
							}
							return -1;
						}
					}
					if(balls[0].isActive())
					{//cue ball is on the table
						if(activeCount==1)
						{//only the cue ball is left: the level ends
							// Mode 0 adds the black bonus and the level's own bonus if still held,
							// then the time bonus in finishLevel.
							switch(settings.mode)
							{
								case 0 :
								if(blackBallBonusOk) 
									levelScore+=SCORE_BLACK;

								switch(levelIndex)
								{
									case 2:case 7 :
										if(levelBonusOk) 
                                                                                    levelScore+=SCORE_SEQUENCE;
										break;
									case 3:case 8 :
										if(levelBonusOk) 
                                                                                    levelScore+=SCORE_POCKET;
										break;
									case 4:case 9 :
										if(levelBonusOk) 
											levelScore+=SCORE_MEDAL;
										break;
								}
								finishLevel();
								return -1;
								
								case 1 :
                                                                    if(levelIndex==MAX_LEVEL_INDEX+2||levelIndex==MAX_LEVEL_INDEX+4)
                                                                    {
									// Levels 7 and 9 require a break of at least BREAK_POINTS_MAX
									// when the table is cleared; otherwise a life is lost. Other
									// mode 1 levels simply finish.
									if(breakPoints>=BREAK_POINTS_MAX)
									{
										finishLevel();
										
										return -1;
									}
									else 
									{
										loseLife();
										return -1;
									}
                                                                    }
                                                                    else
                                                                    {
									finishLevel();
									return -1;
                                                                    }
							}
						}
					}
					else
					{//white ball potted
						((Cue)balls[0]).placeCue(Tables.slotXPositions[((canvas.random.nextInt()&0xFFFF)*4>>16)],137);
					}
					
					// Time-up is tested only after the balls settle, and it costs a life like the
					// explosive does.
					if(timeLeft>>16<=0)
					{
						timeLeft=0;
						loseLife();
					}
				}
				break;
			case STATE_PAUSE_MENU :
				// handleKeys returns either a command code or one of MenuItem's match codes for
				// value changes.
				int menuItemIndex=menu.handleKeys(input,time);
				if(menu.isScrolling()!=0)
					menu.disableScroll();
				
				switch(menuItemIndex)
				{
					// Falls through into the decrement case so both directions share the volume
					// handling after the item value changes.
					case MenuItem.MATCH_INCREMENT :
						if(menu.getSelected().hasValue())
							menu.getSelected().increment(1);
                                        case MenuItem.MATCH_DECREMENT :
						MenuItem item=menu.getSelected();
                                                if(item==volumeItem)
						{
                                                    byte previous=settings.volume;
                                                    // Music starts again only when moving up from zero,
                                                    // and stops at zero.
                                                    settings.volume=(byte)item.getIndex();
                                                    if(settings.volume>0)
                                                     {
                                                        if(previous==0)
								music.play(-1);
							music.setVolume(settings.volume*65536/(Tables.volumeLabels.length-1));
                                                    }
                                                    else
							 music.stop();
						}
					break;			
					case CMD_HELP :
						state=STATE_HELP;
						helpScroll=0;
						canvas.onStart();
						return -1;
                                        case CMD_CONTINUE :
                                            // Returns to whatever state was active when pause was
                                            // entered, because only state was changed then.
                                            state=nextState;
                                            canvas.onStart();
                                            return -1;
                                        // Returning 1 leaves the screen. The score is saved unless
                                        // the mode-finished or game-over path has already saved
                                        // it.
                                        case CMD_QUIT :
                                            if(nextState==STATE_MODE_FINISHED||nextState==STATE_GAME_OVER)
                                                return 1;
                                            saveScore();
                                            return 1;
					
                                }
				break;

                            case STATE_FINAL_SCORE :
				// The final score screen stays for twenty seconds or until the key is pressed.
				if(input.isPressed(262144)||(stateTimer-=time)<=0)
					return 1;
				return -1;
			case STATE_LEVEL_FAILED :
				if(input.isPressed(262144))
				{
					state=STATE_PAUSE_MENU;
					canvas.onStart();
					return -1;
				}
				if((stateTimer-=time)<=0)
				{
					// With no lives left the score is saved once here, before game over. Otherwise
					// the same level is retried through resetRound.
					if(lives==0)
					{
						saveScore();
						state=nextState=STATE_GAME_OVER;
						stateTimer=393216;
						return -1;
					}
					resetRound();
				}
                                if(settings.mode==0&&levelIndex>=MAX_LEVEL_INDEX&&!explosionTimer.isFinished())
                                    explosionTimer.advance(time);
				return -1;

			
                         case STATE_GAME_OVER :
				// Game over clears the level score and bonus flags so the shared score screen
				// shows zeros, then falls into the mode-finished countdown.
				levelScore=0;
                                levelBonusOk=blackBallBonusOk=false;
                       case STATE_MODE_FINISHED :

				if(input.isPressed(262144)) { state=STATE_PAUSE_MENU;canvas.onStart(); return -1; }
				// Both endings wait six seconds, then show the final score for twenty.
				if((stateTimer-=time)<=0)
				{
					state=STATE_FINAL_SCORE;		
					nextState=STATE_FINAL_SCORE;
					canvas.onStart();
					stateTimer=1310720;
				}
				return -1;

			case STATE_LEVEL_COMPLETE :
				if(input.isPressed(262144))
				{
					state=STATE_PAUSE_MENU;
					canvas.onStart();
					return -1;
				}
				if((stateTimer-=time)<=0)
				{
					// Level complete shows for three seconds and the level score for eight.
					stateTimer=524288;
					state=nextState=STATE_LEVEL_SCORE;
				}
				return -1;

			case STATE_LEVEL_SCORE :
                            if(input.isPressed(262144))
                            {
                                state=STATE_PAUSE_MENU;
                                canvas.onStart();
                                return -1;
                            }

				// After the score screen the next level's intro begins.
				if((stateTimer-=time)<=0) 
					showLevelIntro();
				break;

			case STATE_PENALTY :
				// When the timer ends, both codes are cleared so the next shot starts clean.
				if((stateTimer-=time)<=0)
				{
					bonusLost=penalty=0;
					state=nextState=STATE_PLAYING;
					return -1;
				}
				// Only state changes, so CONTINUE returns to this penalty panel with its remaining
				// time.
				if(input.isPressed(262144)){ state=STATE_PAUSE_MENU;canvas.onStart();}
				break;

			case STATE_INTRO :
                            if(input.isPressed(262144))
                            {
				state=nextState=STATE_PLAYING;
				// The objective is laid out again at width 170 with the inherited font, for the
				// help page reached from the pause menu.
				textLayout.layoutText(getLevelDescription(),font,170,2);

				// The help page shows 188 px beyond the first 20; short text still gets a 52 px
				// range with the scroll reset.
				helpScrollMax=(40+textLayout.getHeight())<<16;
				if(helpScrollMax>208<<16) 
					helpScrollMax-=188<<16;
				else
                                {
                                        helpScrollMax=52<<16;
                                        helpScroll=0;
                                }
				if(settings.volume>0)
                                              music.play(-1);
				canvas.onStart();
                            }
                            // Scrolling runs while the intro shows and in the frame the key is
                            // pressed.
                            scrollHelp(time);
                            break;
		}
		return -1;
	}

	/**
	 * Moves helpScroll by 40 px per second of time while one of the two key masks is held, clamped
	 * between 0 and helpScrollMax. A range of zero disables it.
	 */
	private void scrollHelp(int time)
	{
            if(helpScrollMax>0)
            {
		if(input.isHeld(4097))
		{
			helpScroll+=40*time;
			if(helpScroll>helpScrollMax) helpScroll=helpScrollMax;
		}
		else if(input.isHeld(66))
		{
			helpScroll-=40*time;
			if(helpScroll<0)helpScroll=0;
		}
            }
	}
	
	/**
	 * Adds the time bonus and banks the level score. If this level is the highest unlocked one
	 * (unlockedLevels counts levels, so 3 means indices 0 to 2), the next is unlocked, up to index
	 * 9. Index 9 ends the mode; other levels go to the level complete screen.
	 */
	private void finishLevel()
	{
		// Ten points per whole second left; for example, 30.5 s is 1998848, times 10 is 19988480,
		// shifted right by 16 is 305.
		levelScore+=(timeLeft*10)>>16;	
		totalScore+=levelScore;

		//unlock the next level
		if(levelIndex==settings.unlockedLevels[settings.mode]-1&&levelIndex<9)
			settings.unlockedLevels[settings.mode]=(byte)(levelIndex+2);
                if(levelIndex==9)
                    {
			saveScore();
                        state=nextState=STATE_MODE_FINISHED;
			stateTimer=393216;
                    }
		else 
                    {
                        state=nextState=STATE_LEVEL_COMPLETE;	
			stateTimer=196608;
                    }
		if(settings.volume>0)
                    music.stop();
	}

	/**
	 * Costs a life and shows the three-second failure screen. Game over is decided when that
	 * screen times out.
	 */
	private void loseLife()
	{
		if(settings.volume>0)
                  music.stop();
		--lives;
		state=nextState=STATE_LEVEL_FAILED;
		stateTimer=196608;
	}
	
	/**
	 * Scores a ball at ten times its frame, so a red is 10 and frame 7 is 70, and appends it to
	 * the history. Mode 1 may also end the level here.
	 */
	private void potBall(byte index)
        {
            byte ballNumber=balls[index].getFrame();
            levelScore+=ballNumber*10;
	
            // The history stops storing at 29 entries, but the count keeps growing.
            if(pottedCount<POTTED_LIMIT-1) 
                potted[pottedCount]=ballNumber;
            ++pottedCount;
	
        switch(settings.mode)
        {
            case 1 :
                // Mode 1 ends a level when the level's pot count is reached, or on level index 3
                // once the break reaches 25.
                if(pottedCount==Tables.levelPotCounts[levelIndex])
		{
                    finishLevel();
                }
                breakPoints+=ballNumber;
                if((levelIndex==MAX_LEVEL_INDEX-2)&&breakPoints>=BREAK_POINTS_MIN) 
			finishLevel();
                break;
            }
	}
	
	/**
	 * Treats w1 as a half-size and w2/h2 as half-extents around centres; for example, x 100 and x
	 * 110 overlap because 106 > 102 and 94 < 118.
	 */
	private boolean rectsOverlap(int x1,int y1,int w1,int x2,int y2,int w2,int h2){ if(x1+w1>x2-w2&&x1-w1<x2+w2&&y1+w1>y2-h2&&y1-w1<y2+h2) return true;else return false;}

	/**
	 * Compares squared distance with squared radius sum, both in 16.16. Radii 6 and 6 give
	 * 144<<16, and centres 10 px apart give 2560*2560 = 100<<16, which overlaps.
	 */
	private boolean circlesOverlap(int x1,int y1,int r1,int x2,int y2,int r2){int r=r1+r2; r*=r<<16; x1=Math.abs(x2-x1); y1=Math.abs(y2-y1);return ((x1>>8)*(x1>>8)+(y1>>8)*(y1>>8))<r;}

	/**
	 * Draws the table, balls, power bar, mode overlays and the side panel readouts.
	 */
	private void drawTable(Graphics g)
	{
		g.drawImage(tableImage,0,0,g.TOP|g.LEFT);
		
		g.drawImage(powerBarImage,131,0,g.TOP|g.LEFT);
		
		// Drawn from the last ball down so the cue at index 0 ends up on top.
		for(int i=ballCount-1;i>=0;i--)
		{
			if(balls[i].isActive()) 
				balls[i].draw(g);
		}
		g.setColor(0);
		int power;
		// With no power, a fixed 15<<16 is used.
		if(((Cue)balls[0]).getPower()>0) 
			power=((Cue)balls[0]).getPower()/163*176;
		else power=983040;
		// Blanks the top of the bar with black, leaving power>>16 pixels of the bar image visible
		// at the bottom.
		g.setClip(131,0,5,176-(power>>16));
		g.fillRect(131,0,5,176-(power>>16));
		g.setClip(0,0,176,208);
                
                switch(settings.mode)
                {
                    
                   case 0: 
                    if(levelBonusOk)
		switch(levelIndex)
		{
			// Pocket numbers 1 to 6 are drawn, then the case falls through so the balls are
			// numbered too. Both appear only while the level bonus is still held.
			case 3 :
                        case  8 :
                            for(int i=5;i>=0;i--)
                                numberSprites.drawNumber(g,Tables.pocketPositions[i][0]-3,Tables.pocketPositions[i][1]-3,i+1,1);
			case 2 :
                        case 7 :
                            for(int i=6;i>0;i--)
                            {

				if(!balls[i].isActive()) continue;
				numberSprites.drawNumber(g,(balls[i].position.coordX>>16)-3,(balls[i].position.coordY>>16)-3,i,1);
                            }
                                    break;
			case 4 :
                        case 9 :
                             // The coin marks the pocket the next ball must drop in.
                             coinSprite.drawAligned(g,coinAnimation.getPosition(),Tables.pocketPositions[medalPocket][0],Tables.pocketPositions[medalPocket][1],34);
                             break;
		}
		// The explosive stays visible except on the failure and game-over screens, where it shows
		// only if time ran out rather than an explosion.
		if(levelIndex>=MAX_LEVEL_INDEX&&(state!=STATE_LEVEL_FAILED&&state!=STATE_GAME_OVER||timeLeft<=0)) 
			g.drawImage(explosionImage,Tables.explosivePositions[explosiveSpot][0],Tables.explosivePositions[explosiveSpot][1],g.VCENTER|g.HCENTER);
                break;
                    case 1 :

                // Once the balls stop, mode 1 marks the legal targets: the colours, numbered,
                // right after a red was potted; otherwise the reds.
                boolean isOver=true;
		for(int i=0;i<ballCount;i++) 
			if(balls[i].isActive()&&(balls[i].velocity.coordX!=0||balls[i].velocity.coordY!=0)) 
				isOver=false;
                if(isOver)
                {
                for(int i=ballCount-1;i>0;i--)
                {
                    Ball ball=balls[i];
                    byte frame=ball.getFrame();
                    if(!ball.isActive()) continue;
                    
                    if(pottedCount>0&&potted[pottedCount-1]==BALL_RED)
                    {
                        if(frame!=BALL_RED)
			{
			g.drawImage(circleImage,ball.position.coordX>>16,ball.position.coordY>>16,g.VCENTER|g.HCENTER);
			numberSprites.drawNumber(g,(ball.position.coordX>>16)-3,(ball.position.coordY>>16)-3,frame,1);
			
			}
                    }
                    else
                    {
                        if(frame==BALL_RED)
                            g.drawImage(circleImage,ball.position.coordX>>16,ball.position.coordY>>16,g.VCENTER|g.HCENTER);
                    }
		  
                  } 
                }
                    // Shows the break below a strip of scoreImage, clipped so only its label
                    // shows.
                    numberSprites.drawNumber(g,150,37,breakPoints,2);	

                // Each clip window with an offset draw picks one strip out of scoreImage.
                g.setClip(137,19,38,15);
                g.drawImage(scoreImage,156,-11,g.TOP|g.HCENTER);

                break;
                }

g.setClip(137,66,38,14);
g.drawImage(scoreImage,156,50,g.TOP|g.HCENTER);
g.setClip(0,0,176,208);

int digitCount=2;
// Three digits from 100 seconds up. Under 50 s the clock shows only while the 0x8000 half-second
// bit is set (12.75 s shows, 12.25 s does not), and 0 always shows.
if(timeLeft>>16>=100) digitCount++;

        //the time blinks while under 50 seconds
        if(timeLeft==0||timeLeft>3276800||(timeLeft&0x8000)!=0) 
	numberSprites.drawNumber(g,146,84,timeLeft>>16,digitCount);

g.setClip(137,112,38,16);
g.drawImage(scoreImage,156,112,g.TOP|g.HCENTER);
g.setClip(0,0,176,208);

digitCount=4;
// Five digits once the level score passes 9999.
if(levelScore>9999) digitCount++;
numberSprites.drawNumber(g,142,131,levelScore,digitCount);

if(pottedCount>0)
{
	for(int i=0;i<pottedCount;i++)
	{
		// Frame 0 is skipped, so history entries are drawn only for potted object balls.
		if(potted[i]==0) continue;
		ballSprites.draw(g,potted[i],Tables.pottedBallPositions[i][0],Tables.pottedBallPositions[i][1]);
	}
}

}

	/**
	 * Clears the 176 by 208 screen, then draws by state; most play-related states draw the table
	 * first and overlay a message.
	 */
	public void paint(Graphics g)
	{
		g.setColor(8000144);
		g.setClip(0,0,176,208);
		g.fillRect(0,0,176,208);
		
                switch(state)
		{
                    
                    case STATE_ROUND_START:
                          font.drawString(g,"Mode - "+Tables.gameModeNames[settings.mode],88,88,18);
                          // levelIndex is shown 1-based.
                          font.drawString(g,"Level -  "+ (levelIndex+1),88,105,18);
                          font.drawString(g,"Lives -  "+lives,88,105+17,18);
                             break;
                                
                                    
                    case  STATE_HELP : 
                        font.drawString(g, "HELP", 88, 2, 18);
                        // Text is clipped below the title and shifted up by the scroll offset.
                        g.setClip(0,25, 176, 208);
                        textLayout.draw(g, 3, 25 - (helpScroll>>16), 17);

                        font.drawString(g,"BACK",176,208,68);
                        break;
                                
			case STATE_LEVEL_FAILED :
			 case  STATE_LEVEL_COMPLETE : 
			case STATE_GAME_OVER :
			case  STATE_PLAYING : 
                        drawTable(g);

			switch(state)
			{
				case STATE_LEVEL_FAILED :
					// Running out of time shows only Times Up; other failures may add the
					// explosion animation or the missed break.
					if(timeLeft<=0) 
					{
						font.drawString(g,"Times Up",88,104,34);
						break;
					}
					font.drawString(g,"Level Failed",88,104,34);
		
				switch(settings.mode)
				{
					case 0 :
						if(levelIndex>=MAX_LEVEL_INDEX&&!explosionTimer.isFinished())
		explosionSprite.drawAligned(g,explosionTimer.getPosition(),Tables.explosivePositions[explosiveSpot][0],Tables.explosivePositions[explosiveSpot][1],34);
						break;
					default :
                                                // The break line appears only on levels 7 and 9 when
                                                // the break target was missed.
                                                if(levelIndex!=MAX_LEVEL_INDEX+2&&levelIndex!=MAX_LEVEL_INDEX+4) 
							break;
						if(breakPoints>=BREAK_POINTS_MAX) 
							break;
                                            font.drawString(g,"Break Points: "+breakPoints,88,112,18);
                                                break;
                        
                                  }
				break;

			case STATE_LEVEL_COMPLETE :
				font.drawString(g,"Level Completed",88,104,34);
                                    break;
				case STATE_GAME_OVER :
					font.drawString(g,"Game Over",88,104,34);
				break;
			}
			break;
		case  STATE_MODE_FINISHED:
                        drawTable(g);
                        int y=77;
                        font.drawString(g,"Congratulations!",88,y,18);
                        y+=16;
                        font.drawString(g,""+Tables.gameModeNames[settings.mode],88,y,18); 
                        y+=13;
                        font.drawString(g,"Finished",88,y,18); 
                        break;
				
		case  STATE_PAUSE_MENU :
                        menu.paint(g,88,104,34);
			font.drawString(g,"SELECT",176,208,68);
                        break;
				
					
                        // The final score screen adds its softkey label and falls through to show
                        // the same score lines as the level score screen.
                        case STATE_FINAL_SCORE  : 
                               font.drawString(g,"MENU",176,208,68);
                          case STATE_LEVEL_SCORE :
                        font.drawString(g,"Level Score- "+levelScore,1,20,17);
                        font.drawString(g,"Total Score- "+totalScore,1,170,17);
                        switch(settings.mode)
                        {
                             case 0 : 
                            
                                int points=0;
                                // After game over the flags are false, so both bonuses read 0.
                                if(blackBallBonusOk) points=SCORE_BLACK;
                                    y=35;
                                font.drawString(g,"Black Ball Bonus-"+points,1,y,17);

                                    switch(levelIndex)
                                    {
                                        case 2:
                                        case 7: 
                                            if(levelBonusOk) points=SCORE_SEQUENCE;
                                            else points=0;
                                            break;
                                        case 3: 
                                        case 8:
                                            if(levelBonusOk) points=SCORE_POCKET;
                                            else points=0;
                                            break;
                                        case 4: 
                                        case 9:
                                            if(levelBonusOk) points=SCORE_MEDAL;
                                            else points=0;
                                            break;
                                        default: 
                                            // -1 hides the level bonus line on levels without one.
                                            points=-1; 
                                            break;
                                    }
                                    if(points>=0)
                                    {
                                        y+=13;
                                        font.drawString(g,"Level Bonus-"+points,1,y,17);
                                    }
                                         
                                break;
			}
			break;
		case STATE_PENALTY :
			drawTable(g);

			// Covers the lower part of the table with a panel, on which lines are stacked 13 px
			// apart.
			g.setColor(8000144);
			g.fillRect(0,154,176,54);
			y=156;

			// A penalty line, if any, comes first; a lost-bonus message follows below it.
			if(penalty>0)
			{
			switch(penalty)
			{
				case PENALTY_NO_BALL :
				font.drawString(g,"No Ball Hit",88,y,18);
				y+=13;
				font.drawString(g,"Penalty 5 seconds",88,y,18);
				break;
				
				case PENALTY_WHITE :
				font.drawString(g,"Penalty 5 seconds",88,y,18);
						break;
				case PENALTY_WRONG_BALL :
						font.drawString(g,"Wrong Ball Potted",88,y,18);
						y+=13;
						font.drawString(g,"Penalty 5 seconds",88,y,18);
						break;
			}	
			y+=13;
			}

			if(bonusLost>0)
			{
			switch(bonusLost)
			{
				case BONUS_SEQUENCE :
				font.drawString(g,"Sequence broke",88,y,18);
				break;
				case BONUS_POCKET :	
				font.drawString(g,"Wrong Pocket",88,y,18);
				break;
				case BONUS_MEDAL :
				font.drawString(g,"Didnot hit medal",88,y,18);
				break;
			}
			y+=13;
				font.drawString(g,"You Lost Bonus",88,y,18);
			}
			
			break;
                    
                    case STATE_INTRO :
                         drawTable(g);
                         // The dialogue box and character are drawn over the table, with the
                         // objective text clipped to the box and scrolled.
                         g.drawImage(dialogueBoxImage,10,16,Graphics.TOP|Graphics.LEFT);
                         g.drawImage(characterImage,88,112,Graphics.TOP|Graphics.LEFT);

                         g.setClip(10,28,95,83);
                         textLayout.draw(g,10+6,23-(helpScroll>>16),17);
                      
                         font.drawString(g,"OK",176,208,68);
			break;
		}
	}

	/**
	 * Stopping or backgrounding always lands in the pause menu and silences the music. Since
	 * nextState is unchanged, CONTINUE resumes the interrupted state.
	 */
	public void pause()
	{ 
            if(state !=STATE_PAUSE_MENU) 
			{
				state=STATE_PAUSE_MENU;
				canvas.onStart();
			}
            if(settings.volume>0)
              music.stop();
	}
	/**
	 * Only the music restarts; the game stays in the pause menu until CONTINUE is chosen.
	 */
	public void resume(){if(settings.volume>0) music.play(-1);}
        /**
         * Inserts totalScore into the five-entry high score table at the first slot it beats, with
         * the current time. A zero score never enters, because the comparison is strict.
         */
        private void saveScore()
        {
		for(int i=0; i<5;i++)
                {
                    if(totalScore > settings.scores[i])
                    {

                        // Lower entries move down only if the slot is in use; for example, 600
                        // into 900,500,300,0,0 gives 900,600,500,300,0.
                        if(settings.scores[i] != 0)
                            for(int j=5 - 1; j > i; j--)
                                {
                                    settings.scoreDates[j]=settings.scoreDates[j - 1];

                                     settings.scores[j]=settings.scores[j - 1];
                                }
                        settings.scoreDates[i]=System.currentTimeMillis();
                        settings.scores[i]=totalScore;
                        break;
                    }
                }
        }
}
