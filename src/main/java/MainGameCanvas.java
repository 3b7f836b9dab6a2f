/*
 * Runs a mobile game on its own thread: a splash screen, an animated title, a main menu, options,
 * record tables and a multi-player series of three mini-games (a throw, a clubbing game and a run
 * that ends in smashing ice blocks). Each blocking loop changes shared fields and then calls
 * tick(), which picks a draw routine from screenState, flushes the buffer and waits one frame, so
 * the draw methods only read what the loops last wrote. setScreen must run before a game's draw
 * state is used, because it frees the previous screen's images and loads the ones that the draw
 * code dereferences. The save object holds the settings, the turn counters and the scores, and
 * playLevels persists them after every turn so a series can be resumed.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Drawing and game logic share one thread: the run method drives everything, and each draw routine
 * is reached only through tick() and drawScreen, based on the current screenState.
 */
class MainGameCanvas extends BaseCanvas implements Runnable {

    /**
     * Created and started at most once, by initSize.
     */
    Thread thread;
    Handler sound;
    HighScores save;
    /**
     * Set by hideNotify and cleared by showNotify and by the game loops; the game loops treat a
     * true value as a request to open the pause menu.
     */
    boolean paused;
    Image titleImage;
    Image titleText;
    Image frameUp;
    Image frameSide;
    Image frameCenter;
    Image frameCorner;
    Image[] medalImages;
    Image iconsImage;
    int titleX;
    int titleY;
    int scale;
    /**
     * Starts at -1 so that the first setScreen(0) call is not skipped by the same-screen check.
     */
    int screen = -1;
    String headerText;
    String[] itemLabels;
    String[] itemSubLabels;
    int[] itemIds;
    int itemCount;
    /**
     * Menu mode 0 lists items vertically; mode 1 shows one item between arrows on the bottom row.
     */
    int menuMode;
    /**
     * When nonzero, runMenu ignores the direction keys, so only fire or hash can end the menu.
     */
    int menuLoop;
    int menuScrollable;
    /**
     * Used in both directions: a caller sets it to 1 so that left and right leave the menu, and
     * runMenu then stores KEYB_LEFT or KEYB_RIGHT here to say which key ended it.
     */
    int menuReturnCode;
    int menuHasHeader;
    /**
     * A value of 1 makes drawMenu repaint the title, header and background for this frame;
     * otherwise only the item text is drawn over the last frame.
     */
    int drawPending;
    int cursorY;
    /**
     * Cycles from 0 to 5; values below 3 select the first colour, so the highlight blinks with a
     * six-frame period and restarts on every key press.
     */
    int blinkTimer;
    int listY;
    int cursor;
    int visibleRows;
    int scrollOffset;
    Image[] bgLayers;
    Image cloudsImage;
    Image stoneImage;
    Image treeImage;
    Image runeImage;
    Image shipImage;
    int scrollX;
    int skyY;
    /**
     * Divisors applied to scrollX for the three background layers and the clouds: layer 0 moves at
     * one fifth of the camera speed and layer 2 at full speed, which gives the depth effect.
     */
    int[] layerSpeeds = {
        5, 3, 1
    };
    int groundY;
    int shipBaseY;
    int cloudOffset;
    /**
     * Rows are praise tiers and columns are the event numbers passed to showStats. For event 0 and
     * score 350, tier 0 fails (350 is not below 200) and tier 1 matches (350 < 400), so
     * praiseTexts[1] is shown.
     */
    int[][] praiseLimits = {
        {
            200, 400, 200
        }, {
            400, 800, 400
        }, {
            600, 1200, 600
        }, {
            800, 1600, 800
        }
    };
    Sprite rotatingSprite;
    Sprite pigSprite;
    Image meterImage;
    Image ringImage;
    int throwAngle;
    int throwX;
    int throwY;
    int frameIndex;
    int landedCount;
    /**
     * World x positions where the thrown figure left a mark on the ground after its first bounce;
     * drawGame paints sprite frame 11 at each one.
     */
    int[] landedX;
    int targetX;
    int meterY;
    int phase;
    int meterColor;
    int meterColor2;
    int meterValue;
    int meterTrack;
    Sprite runnerSprite;
    Sprite iceSprite;
    Sprite starSprite;
    Image lineImage;
    int runFrame;
    int swingPower;
    int levelWidth;
    int playerX;
    int jumpHeight;
    int stackHeight;
    int[] stackXs;
    int[] stackFrames;
    int animating;
    int starIndex;
    boolean showTitleMsg;
    boolean showCount;
    Sprite clubSprite;
    Sprite vakSprite;
    Sprite starsSprite;
    Image fishImage;
    int ballsLeft;
    int clubFrame;
    int tick;
    String scoreText;
    int textVisible;
    /**
     * Slots 0 to 3 are the four target holes and slot 4 is where the pile of remaining fish is
     * drawn.
     */
    int[] ballX = {
        0, 0, 0, 0, 0
    };
    int[] ballY = {
        0, 0, 0, 0, 0
    };
    /**
     * Frame number plus one for each target slot; 0 means the slot draws no overlay sprite.
     */
    int[] ballFrames = {
        0, 0, 0, 0
    };
    /**
     * Star-burst counter per slot: 0 is off, and 1 to 7 advance each frame, and drawClubbing shows
     * frame hitFlash/2.
     */
    int[] hitFlash = {
        0, 0, 0, 0
    };
    /**
     * Vertical inset of the framed panel; drawFrame clips to the band between coverY and
     * screenHeight - coverY, so a smaller value opens the panel wider.
     */
    int coverY;
    /**
     * 0 draws the empty frame, 1 the next-event card and 2 the result table.
     */
    int drawMode;
    int levelIndex;
    String headerTitle;
    String headerSub;
    int[] orderIndices;
    int[] scores;
    int fadeTarget;
    int fadeColor;
    int fadeStep;
    int titleOffsetY;
    Image splashImage;
    String loadingText = "Представляет...";
    int splashScroll;
    int splashMode;
    /**
     * Height of the black bars painted at the top and bottom by drawBorders during messages.
     */
    int borderSize;
    int wrapX;
    int wrapY;
    int wrapWidth;
    int wrapHeight;
    int wrapOffset;
    int linesPerPage;
    int lineCount;
    String[] lines;
    int[] lineWidths;
    int[] lineEnds;
    int textX;
    int textY;
    String charBuffer;
    int textColor;
    /**
     * Only entries 0 to 128 are read: runThrowGame indexes it with meter[1]/2 for the vertical
     * speed and meter[1]/2 + 64 for the horizontal speed, and meter[1] stays within 0 to 128.
     */
    static final int[] angleTable = {
        0, 402, 803, 1205, 1605, 2005, 2403, 2800, 3196, 3589,
        3980, 4369, 4755, 5139, 5519, 5896, 6269, 6639, 7004, 7366, 7723, 8075, 8422, 8765, 9102, 9433, 9759, 10079, 10393, 10701, 11002, 11297, 11584, 11865, 12139, 12405, 12664, 12915, 13159, 13395, 13622, 13841, 14052, 14255, 14449, 14634, 14810, 14978, 15136, 15285, 15426, 15556,
        15678, 15790, 15892, 15985, 16069, 16142, 16206, 16260, 16305, 16339, 16364, 16379, 16383, 16379, 16364, 16339, 16305, 16260, 16206, 16142, 16069, 15986, 15893, 15790, 15678, 15557, 15426, 15286, 15137, 14978, 14811, 14635, 14449, 14256, 14053, 13842, 13623, 13395,
        13160, 12916, 12665, 12406, 12140, 11866, 11586, 11298, 11003, 10702, 10394, 10080, 9760, 9435, 9103, 8766, 8424, 8076, 7724, 7367, 7006, 6640, 6271, 5897, 5520, 5140, 4757, 4371,
        3982, 3591, 3197, 2802, 2405, 2007, 1607, 1206, 805, 403, 1
    };
    /**
     * Picks the draw routine used by drawScreen: 1 splash, 2 title, 3 fade, 4 menu, 5 throw, 6
     * run, 7 clubbing, 8 caption, 9 framed panel, 10 message. Any other value, such as -1 while
     * setScreen loads, draws nothing.
     */
    int screenState = 0;

    protected void hideNotify() {
        // The game loops treat this flag like a pause key press and open the pause menu as soon as
        // they next check it.
        paused = true;
    }

    protected void showNotify() {
        paused = false;
    }

    public MainGameCanvas(TheMidlet theMidlet) {
        super(theMidlet);
    }

    void initSize() {
        // The null check keeps repeated size calls from starting a second game thread.
        if (thread == null) {
            super.initSize();
            thread = new Thread(this);
            thread.start();
        }
    }

    void setScreen(int n) {
        // Returning early keeps the current images loaded when the same screen is requested again,
        // for example when a throw attempt restarts.
        if (n == screen) return;
        // Nothing is drawn while images are swapped, because drawScreen has no case for -1.
        screenState = -1;
        titleImage = null;
        titleText = null;
        frameUp = null;
        frameSide = null;
        frameCenter = null;
        frameCorner = null;
        medalImages = null;
        iconsImage = null;
        rotatingSprite = null;
        pigSprite = null;
        meterImage = null;
        ringImage = null;
        clubSprite = null;
        vakSprite = null;
        fishImage = null;
        starsSprite = null;
        runnerSprite = null;
        iceSprite = null;
        starSprite = null;
        lineImage = null;
        // Every image reference is dropped and the sound is stopped before gc runs, so the old and
        // new screens' images are not held in memory together.
        if (sound != null) sound.stop();
        releaseBackground();
        System.gc();

        scale = 2;

        switch (n) {
            case 0:

                // This case uses sound without a null check, so the run method creates the player
                // before its first setScreen(0).
                sound.loadScreen(0);
                if (save.soundOff == 0) sound.play(0);

                titleImage = loadImage("/title/title.png");
                titleText = loadImage("/title/text.png");
                // The title art is centred horizontally and rests on the bottom edge of the
                // screen.
                titleX = (super.screenWidth - titleImage.getWidth()) / 2;
                titleY = super.screenHeight - titleImage.getHeight();
                break;

            case 1:

                sound.loadScreen(1);
                loadBackground(false);
                ringImage = loadImage("/ring.png");
                rotatingSprite = new Sprite("/rotating.png", "/rotating.off");
                pigSprite = new Sprite("/pig.png", "/pig.off");
                meterImage = loadImage("/meter.png");
                break;

            case 2:

                sound.loadScreen(2);
                // The clubbing screen (case 2) is the only one that asks for the ship backdrop;
                // the throw and run screens get the stones, trees and rune.
                loadBackground(true);
                clubSprite = new Sprite("/clubbing.png", "/clubbing.off");
                vakSprite = new Sprite("/vak.png", "/vak.off");
                fishImage = loadImage("/fish.png");
                starsSprite = new Sprite("/stars.png", "/stars.off");
                break;

            case 3:

                sound.loadScreen(3);
                loadBackground(false);
                runnerSprite = new Sprite("/running.png", "/running.off");
                iceSprite = new Sprite("/iceblocks.png", "/iceblocks.off");
                starSprite = new Sprite("/stars2.png", "/stars2.off");
                lineImage = loadImage("/line.png");
                meterImage = loadImage("/meter.png");
                break;

            case 4:

                frameUp = loadImage("/frame_up.png");
                frameSide = loadImage("/frame_side.png");
                frameCenter = loadImage("/frame_center.png");
                frameCorner = loadImage("/frame_corner.png");
                // The three medal images are stored in rank order because drawStateContent indexes
                // them by table position 0 to 2.
                medalImages = new Image[3];
                medalImages[0] = loadImage("/gold.png");
                medalImages[1] = loadImage("/silver.png");
                medalImages[2] = loadImage("/brons.png");
                iconsImage = loadImage("/icons.png");
                break;
        }

        screen = n;
    }

    void drawRule(Graphics g, int y) {
        // Draws a 3-pixel black band with a 1-pixel gold line inside it, inset 2 and 3 pixels from
        // the sides.
        g.setColor(0);
        g.fillRect(2, y - 1, super.screenWidth - 4, 3);
        g.setColor(0xFFFFCC33);
        g.fillRect(3, y, super.screenWidth - 6, 1);
    }

    void drawMenu(Graphics g) {
        // The text border is drawn only on full-redraw frames; on other frames the plain text is
        // drawn over the bordered text from before.
        int border = (drawPending == 1) ? FONT_BORDER : 0;

        if (drawPending == 1) {
            // On the title screen the whole title image is repainted; in the horizontal mode on
            // other screens only the strip behind the selector row is restored from the
            // background.
            if (titleImage != null) {
                g.drawImage(titleImage, titleX, titleY, 0);
            } else if (menuMode == 1) { // перерисовать фон под строкой выбора
                g.setClip(0, cursorY - 1, super.screenWidth, super.fontHeight + 2);
                drawBackground(g);
                g.setClip(0, 0, super.screenWidth, super.screenHeight);
            }
            if (menuHasHeader == 0) {                           // заголовок меню
                if (headerText != null) {
                    int y = super.fontHeight / 2;
                    drawRule(g, y - 2);
                    drawRule(g, y + 1 + super.fontHeight);
                    drawText(g, 0, y, headerText, 0xFFFFCC33, FONT_BORDER | FONT_CENTER);
                } else if (titleText != null) {
                    g.drawImage(titleText, titleX, 0, 0);
                }
            }
        }

        if (menuMode == 0) { // вертикальное размещение элементов
            int y = listY;
            for (int i = 0; i < visibleRows; i++) {
                int c1, c2;
                // The selected row uses the darker colour pair during the first three frames of
                // each blink cycle.
                if (cursor == i + scrollOffset && blinkTimer < 3) {
                    c1 = 0xFFAA8822;
                    c2 = 0xFFAAAAAA;
                } else {
                    c1 = 0xFFFFCC33;
                    c2 = -1;
                }

                // When the list fits and pinning is on, the last item moves to the bottom selector
                // row, apart from the others.
                if (menuScrollable == 1 && i + scrollOffset == itemCount - 1) {
                    y = cursorY; // последний элемент внизу экрана
                }
                // Items that have a sub label show the label on the left and the value on the
                // right; plain items are centred.
                if (itemSubLabels[i + scrollOffset] != null) {
                    drawText(g, 3, y, itemLabels[i + scrollOffset], c1, border);
                    drawText(g, 3, y, itemSubLabels[i + scrollOffset], c2, FONT_RIGHT | border);
                } else {
                    drawText(g, 0, y, itemLabels[i + scrollOffset], c1, FONT_CENTER | border);
                }
                y += super.fontHeight;
            }
        } else if (menuMode == 1) { // горизонтальное размещение элементов
            // Horizontal mode shows only the current item between arrows that blink as a whole.
            int y = cursorY;
            int c;
            if (blinkTimer < 3) {
                c = 0xFFFFCC33;
            } else {
                c = 0xFFAA8822;
            }
            drawText(g, 3, y, "<", c, border);
            drawText(g, 2, y, ">", c, border | FONT_RIGHT);
            drawText(g, 0, y, itemLabels[cursor], c, FONT_CENTER | border);
        }
    }

    /**
     * Blocks until fire, hash or (when menuReturnCode is 1) left or right is pressed, and returns
     * the chosen item's id, or -1 for hash. The menu's visible rows are the screen's text rows
     * minus two when a header is shown: a 160-pixel screen with a 16-pixel font gives 10 rows, or
     * 8 with a header.
     */
    int runMenu(int defaultId) {
        int prevScroll = -1;

        // Определить количество видимых элементов
        visibleRows = super.screenHeight / super.fontHeight;
        if (menuHasHeader == 0) visibleRows -= 2;
        // A list that does not fit turns off pinning of the last item; a list that fits shrinks
        // visibleRows to its item count.
        if (itemCount >= visibleRows) menuScrollable = 0;
        if (itemCount < visibleRows) visibleRows = itemCount;

        // Определить координаты элементов
        if (menuHasHeader == 0) {
            // With a header, the list starts one and a half rows plus 3 pixels down and is then
            // centred in the remaining space. With height 160, font 16 and 5 rows: 24 + 3 = 27,
            // then 27 + (160 - 80 - 27) / 2 = 53.
            listY = (super.fontHeight * 3 / 2) + 3;
            listY += (super.screenHeight - visibleRows * super.fontHeight - listY) / 2;
        } else {
            listY = (super.screenHeight - visibleRows * super.fontHeight) / 2;
        }

        drawPending = 1;
        blinkTimer = 0;
        scrollOffset = 0;
        // The selector row sits one row above the bottom with a 2-pixel margin, and 4 pixels
        // higher on screens taller than 80 pixels.
        cursorY = super.screenHeight - super.fontHeight - 2;
        if (super.screenHeight > 80) cursorY -= 4;

        cursor = 0;
        // The cursor starts on the last item whose id equals defaultId, or on item 0 when none
        // matches.
        for (int i = 0; i < itemCount; i++) {
            if (itemIds[i] == defaultId) cursor = i;
        }

        // The caller's draw state is restored on every return path, so a menu can be shown over a
        // game screen.
        int prevState = screenState;
        screenState = 4;

        while (true) {
            if (menuMode == 0) {    // вертикальное размещение элементов
                // Keeps the cursor in the middle of the window, clamped to the list ends. With 12
                // items, 8 rows and the cursor on 10, the offset is 10 - 4 = 6, which is clamped
                // to 12 - 8 = 4.
                scrollOffset = cursor - visibleRows / 2;
                if (scrollOffset < 0) scrollOffset = 0;
                if (scrollOffset > itemCount - visibleRows)
                    scrollOffset = itemCount - visibleRows;
                // A full repaint is requested only when the window actually scrolls.
                if (scrollOffset != prevScroll) drawPending = 1;
                prevScroll = scrollOffset;
            }
            tick();

            blinkTimer = (blinkTimer + 1) % 6;
            // Cleared right after the frame is drawn, so only one frame per request does the full
            // repaint.
            drawPending = 0;
            int act = getPressedKeys();

            if (act != 0) {
                blinkTimer = 0;
                // The horizontal mode repaints fully after any key, because its label changes
                // width and the old text must be covered.
                if (menuMode == 1) drawPending = 1;
            }

            if (menuLoop == 0) {
                // itemCount is added before the decrement so the modulo never sees a negative
                // value: with 3 items and the cursor on 0, pressing up gives 3 - 1 = 2, and 2 % 3
                // = 2 wraps to the last item.
                cursor += itemCount;

                if ((act & KEYB_UP) != 0) cursor--;
                if ((act & KEYB_DOWN) != 0) cursor++;
                if (menuReturnCode == 0) {
                    if ((act & KEYB_LEFT) != 0) cursor--;
                    if ((act & KEYB_RIGHT) != 0) cursor++;
                }

                cursor %= itemCount;

                // In this mode left and right end the menu right away, returning the focused
                // item's id, and the direction is left in menuReturnCode for the caller.
                if (menuReturnCode == 1) {   // влево/вправо меняют значение элемента
                    if ((act & KEYB_LEFT) != 0) {
                        menuReturnCode = KEYB_LEFT;
                        screenState = prevState;
                        return itemIds[cursor];
                    }
                    if ((act & KEYB_RIGHT) != 0) {
                        menuReturnCode = KEYB_RIGHT;
                        screenState = prevState;
                        return itemIds[cursor];
                    }
                }
            }

            if ((act & KEYB_FIRE) != 0) {
                menuReturnCode = 0;
                screenState = prevState;
                return itemIds[cursor];
            }

            // Hash returns -1, which callers use as back or cancel; showPauseMenu's resume item
            // also has id -1, so hash resumes a paused game.
            if ((act & KEYB_HASH) != 0) {
                menuReturnCode = 0;
                screenState = prevState;
                return -1;
            }

            // The title music is restarted whenever it has finished while the main menu waits.
            if (screen == 0 && save.soundOff == 0) {
                if (!sound.isPlaying(0)) sound.play(0);
            }
        }
    }

    void addItem(String label, int id) {
        addItemWithSub(label, null, id);
    }

    /**
     * beginMenu must run first: it allocates the 12-entry arrays and resets itemCount to 0.
     */
    void addItemWithSub(String label, String subLabel, int id) {
        itemLabels[itemCount] = label;
        itemSubLabels[itemCount] = subLabel;
        itemIds[itemCount] = id;
        itemCount++;
    }

    void beginMenu(String header) {
        // The item arrays are allocated once and reused by every later menu.
        if (itemLabels == null) {
            itemLabels = new String[12];
            itemSubLabels = new String[12];
            itemIds = new int[12];
        }
        itemCount = 0;
        headerText = header;
        // Resets every menu option to the defaults: vertical list, navigation on, last-item
        // pinning on, nothing returned by left or right, header shown.
        menuMode = 0;
        menuLoop = 0;
        menuScrollable = 1;
        menuReturnCode = 0;
        menuHasHeader = 0;
    }

    void loadBackground(boolean withShip) {
        bgLayers = new Image[3];
        String[] bgs = {
            "/bg/bg1.png", "/bg/bg2.png", "/bg/bg3.png"
        };
        for (int i = 0; i < 3; i++) {
            Image im = loadImage(bgs[i]);
            int w = im.getWidth();
            // Each layer is tiled into an image at least as wide as the screen, for example a
            // 100-pixel tile on a 176-pixel screen becomes 200 pixels. drawBackground then needs
            // at most two copies to cover the width.
            while (w < super.screenWidth) {
                w += im.getWidth();
            }
            bgLayers[i] = Image.createImage(w, im.getHeight());
            for (int j = 0; j < bgLayers[i].getWidth(); j += im.getWidth()) {
                bgLayers[i].getGraphics().drawImage(im, j, 0, 0);
            }
            // The source tile is released and gc runs before the next layer loads, to keep peak
            // memory low.
            im = null;
            System.gc();
        }
        cloudsImage = loadImage("/clouds.png");
        cloudOffset = 0;
        if (withShip) {
            shipImage = loadImage("/ship.png");
        } else {
            stoneImage = loadImage("/stone.png");
            treeImage = loadImage("/tree.png");
            runeImage = loadImage("/rune.png");
        }
        scrollX = 0;
        // skyY centres the stack of three layers vertically. The screen height minus skyY is the
        // bottom of the stack, so groundY lies one third of the bottom layer's height above it and
        // shipBaseY two thirds above it.
        skyY = (super.screenHeight - (bgLayers[0].getHeight() + bgLayers[1].getHeight() + bgLayers[2].getHeight())) / 2;
        groundY = super.screenHeight - skyY - bgLayers[2].getHeight() / 3;
        shipBaseY = super.screenHeight - skyY - (2 * bgLayers[2].getHeight()) / 3;
    }

    /**
     * Only releases references; loadBackground must run again before drawBackground is used.
     */
    void releaseBackground() {
        bgLayers = null;
        cloudsImage = null;
        stoneImage = null;
        treeImage = null;
        runeImage = null;
        shipImage = null;
    }

    void drawBackground(Graphics g) {
        int y = skyY;
        // Sky colour fills any gap above the layers on screens taller than the artwork.
        if (y > 0) {
            g.setColor(0x5FB1F9);
            g.fillRect(0, 0, super.screenWidth, y);
        }

        for (int i = 0; i < 3; i++) {
            int w = bgLayers[i].getWidth();
            // Each layer's start is the negative of its scroll offset modulo the tile width;
            // adding 1024 keeps the left side positive for negative scrollX. With scrollX -88,
            // speed 5 and width 200: -17 + 1024 = 1007, and 1007 % 200 = 7, so drawing starts at x
            // = -7.
            for (int x = -((scrollX / layerSpeeds[i] + 1024) % w); x < super.screenWidth; x += w) {
                g.drawImage(bgLayers[i], x, y, 0);
            }
            y += bgLayers[i].getHeight();
        }
        if (y < super.screenHeight - 1) {
            g.setColor(0xF9FBFE);
            g.fillRect(0, y, super.screenWidth, super.screenHeight);
        }
        // The ring is fixed at world x -11*scale, the same position where drawGame draws the
        // rotating thrower.
        if (ringImage != null) {
            g.drawImage(ringImage, (-11 * scale) - scrollX - ringImage.getWidth() / 2, groundY - ringImage.getHeight() / 2, 0);
        }
        y = skyY;
        int step = cloudsImage.getWidth() * 3 / 2;
        // Clouds repeat every one and a half image widths and also drift with cloudOffset, which
        // the clubbing loop increases each frame.
        for (int x = -(((scrollX + cloudOffset) / layerSpeeds[0] + 1024) % step); x < super.screenWidth; x += step) {
            g.drawImage(cloudsImage, x, y, 0); // облака
        }
        if (shipImage != null) {
            int y1 = shipBaseY - shipImage.getHeight();
            int x1 = (-scrollX) - (shipImage.getWidth() / 4);
            g.drawImage(shipImage, x1, y1, 0);
        } else {
            // Props repeat in world space: a stone every 250*scale pixels, trees every 145*scale
            // and 175*scale, and a rune every 633*scale. The w*100 term keeps the modulo operand
            // positive while scrollX is below w*100.
            int w = 250 * scale;
            int y1 = shipBaseY - stoneImage.getHeight();
            for (int x1 = ((w * 100 - scrollX) % w) - stoneImage.getWidth(); x1 < super.screenWidth + 100; x1 += w) {
                g.drawImage(stoneImage, x1, y1, 0);
            }
            w = 145 * scale;
            y1 = shipBaseY - treeImage.getHeight();
            for (int x1 = (((w * 100) + 75 - scrollX) % w) - treeImage.getWidth(); x1 < super.screenWidth + 100; x1 += w) {
                // x1 + scrollX is fixed for a given tree as the camera moves, so each tree gets a
                // constant vertical jitter from 0 to 5*scale - 1 instead of jumping each frame.
                g.drawImage(treeImage, x1, y1 + ((x1 + scrollX) % (scale * 5)), 0);
            }
            w = 175 * scale;
            y1 = shipBaseY - treeImage.getHeight();
            for (int x1 = (((w * 100) - 25 - scrollX) % w) - treeImage.getWidth(); x1 < super.screenWidth + 100; x1 += w) {
                g.drawImage(treeImage, x1, (y1 + scale * 3) + ((x1 + scrollX) % (scale * 5)), 0);
            }
            w = 633 * scale;
            y1 = (shipBaseY - runeImage.getHeight()) + scale * 8;
            for (int x1 = (((w * 100) + 115 - scrollX) % w) - runeImage.getWidth(); x1 < super.screenWidth + 100; x1 += w) {
                g.drawImage(runeImage, x1, y1, 0);
            }
        }
    }

    /**
     * Writes the player's name, the event name and, for all events other than event 2, the attempt
     * label with the animated drawText, then waits on a two-item horizontal menu; it returns 0 to
     * play or -1 to leave. Callers pass event numbers 1 to 3, matching the eventNames[mode + 1]
     * indexing used elsewhere.
     */
    int showStageIntro(String name, int event, int attempt) {

        int i = (super.screenHeight - (super.fontHeight * 3)) / 2;

        drawText(0, i, name, -1, FONT_BORDER | FONT_CENTER);
        i += super.fontHeight;
        drawText(0, i, LanguageStrings.eventNames[event], 0xFFFFCC33, FONT_BORDER | FONT_CENTER);
        i += super.fontHeight;
        if (event != 2) {
            drawText(0, i, LanguageStrings.attemptNames[attempt], 0xFFFFCC33, FONT_BORDER | FONT_CENTER);
        }
        beginMenu(null);
        addItem(LanguageStrings.play, 0);
        addItem(LanguageStrings.goToMenu, -1);
        menuMode = 1;
        return runMenu(0);
    }

    void showStats(String name, int event, int score, int eventScore, boolean eventOver) {
        int y = (super.screenHeight - (super.fontHeight * 3)) / 2;
        String s;
        // A new record is announced only when the event has ended and its total beats the top
        // entry of that event's table, row event + 1.
        if (eventOver && eventScore > save.scores[event + 1][0]) {
            s = LanguageStrings.newRecord;
        } else {
            // Otherwise the first tier whose limit is above the score is used, and tier 4 when the
            // score reaches every limit.
            s = LanguageStrings.praiseTexts[4];
            for (int i = 0; i < 4; i++) {
                if (score < praiseLimits[i][event]) {
                    s = LanguageStrings.praiseTexts[i];
                    break;
                }
            }
        }
        drawText(0, y, name, -1, FONT_BORDER | FONT_CENTER);
        y += super.fontHeight;
        drawText(0, y, LanguageStrings.scoreLabel + score, 0xFFFFCC33, FONT_BORDER | FONT_CENTER);
        y += super.fontHeight;
        // The total line is skipped for event 1, which playLevels runs for a single attempt, so
        // its total would repeat the score.
        if (event != 1) {
            drawText(0, y, LanguageStrings.totalScoreLabel + eventScore, 0xFFFFCC33, FONT_BORDER | FONT_CENTER);
        }
        beginMenu(null);
        addItem(s, 0);
        // A one-item menu that only waits for fire or hash; its result is ignored.
        runMenu(0);
    }

    /**
     * Returns -1 to resume (the resume item, or hash) and 0 to go back to the menu; every game
     * loop treats 0 as quitting.
     */
    int showPauseMenu() {
        beginMenu(LanguageStrings.pause);
        addItem(LanguageStrings.resumeButton, -1);
        addItem(LanguageStrings.goToMenu, 0);
        menuScrollable = 0;
        return runMenu(0);
    }

    void drawMeter(Graphics g) {
        // The meter image holds two frames side by side, and meterTrack picks which half shows
        // through the clip.
        int x1 = meterImage.getWidth() / 2;
        int h1 = meterImage.getHeight();
        int x = (super.screenWidth - x1) / 2;
        // The meter sits two thirds of the way from groundY to the bottom edge, moved up if it
        // would stick out below the screen.
        int y = (super.screenHeight * 2 + groundY) / 3;
        if (y > super.screenHeight - h1) {
            y = (super.screenHeight - h1);
        }

        // meterValue from 0 to 128 maps to a 0 to 64 pixel bar: a value of 96 fills 48 pixels in
        // the bright colour and the other 16 in the dark colour.
        int w = meterValue / 2;
        int x3 = x + 16;
        int y3 = y + 5;
        g.setColor(meterColor);
        g.fillRect(x3, y3, w, 3);
        g.setColor(meterColor2);
        g.fillRect(x3 + w, y3, (64 - w), 3);
        g.setClip(x, y, x1, h1);
        g.drawImage(meterImage, x - x1 * meterTrack, y - 1, 0);
    }

    void drawGame(Graphics g) {
        // While aiming, only the meter is redrawn, and the scene from earlier frames stays beneath
        // it.
        if (phase == 1) {
            drawMeter(g);
            return;
        }
        g.setClip(0, 0, super.screenWidth, super.screenHeight);
        drawBackground(g);
        // throwAngle selects the thrower's rotation frame, drawn at the ring's world position.
        rotatingSprite.draw(g, (-11 * scale) - scrollX, groundY, throwAngle);
        for (int i = 0; i < landedCount; i++) {
            pigSprite.draw(g, landedX[i] - scrollX, groundY, 11);
        }
        // A frameIndex of -1 hides the thrown figure, for example while the thrower is spinning.
        if (frameIndex > -1) {
            pigSprite.draw(g, throwX - scrollX, throwY, frameIndex);
        }
        g.setClip(0, 0, super.screenWidth, super.screenHeight);
    }

    /**
     * One throw attempt. Returns the distance score, -1 when the player leaves from the intro or
     * from the aiming pause menu, and -2 when they quit from the pause menu during the spin or the
     * flight. Positions and speeds are fixed-point with 14 fraction bits, so posY 1638400 is a
     * height of 100 units and gravity removes one unit per frame from the vertical speed.
     */
    int runThrowGame(String name, int attempt, int eventScore, boolean showHelp) {
        // [0] - сила броска, [1] - угол броска
        int[] meter = {0, 0};

        // The outer loop reruns the whole attempt, intro included, when aiming is interrupted by
        // hiding the app.
        while (true) {
            boolean aimed = true;
            phase = 0;
            boolean rolling = false;
            int gravity = -16384;
            int posX = 0;
            int posY = 1638400;

            setScreen(1);
            screenState = 5;
            landedX = new int[32];
            // The camera starts centred on world x 0, the ring.
            scrollX = (posX >> 14) - (super.screenWidth / 2);
            frameIndex = -1;
            targetX = ((scrollX + super.screenWidth) - meterImage.getWidth()) - 1;
            meterY = (groundY - meterImage.getHeight()) - 12;
            meter[0] = 0;
            meter[1] = 0;
            landedCount = 0;
            throwAngle = 13;
            // The figure starts 25*scale pixels left of the ring and walks in, changing frame
            // every two ticks.
            throwX = (-25 * scale);
            throwY = groundY + 5;
            tick();

            if (showHelp) {
                showMessage(LanguageStrings.eventDescriptions[0], true, 10000L);
            }

            showHelp = false;
            if (save.soundOff == 0) {
                sound.play(0);
            }

            if (showStageIntro(name, 1, attempt) == -1) {
                return -1;
            }

            // подход к кругу
            int state = 0;
            while (throwX < 0) {
                state++;
                state %= 4;
                if (state < 2) {
                    frameIndex = 7;
                } else {
                    frameIndex = 8;
                }
                if (throwX < 0) {
                    throwX += pigSprite.width / 24;
                }
                tick();
            }

            meterValue = 0;
            meterColor = 0xFF0000;
            meterColor2 = 0x770000;
            meterTrack = 0;

            while (true) {
                phase = 1;
                int keys = getPressedKeys();
                if ((keys & KEYB_FIRE) != 0) {
                    int step = 8;
                    paused = false;

                    // сначала сила, затем угол
                    for (int k = 0; k < 2 && aimed; k++) {
                        // Power (k = 0) and then angle (k = 1). The power bar moves up by 8 per
                        // frame, turns back at 128 and stops at 0 or when fire is pressed. The
                        // angle bar rises once and stops at 128 or on fire.
                        meterTrack = k;
                        boolean stop = false;
                        while (!stop) {
                            meter[k] += step;
                            if (meter[k] > 128) {
                                meter[k] = 128;
                                if (k == 0) {
                                    step = -step;
                                } else {
                                    stop = true;
                                }
                            }
                            if (meter[k] < 0) {
                                meter[k] = 0;
                                stop = true;
                            }
                            // The equality test needs fire to be the only key bit reported, so
                            // fire pressed together with another key does not stop the bar.
                            if (getPressedKeys() == KEYB_FIRE) {
                                stop = true;
                            }
                            meterValue = meter[k];
                            tick();
                            // When the game is hidden mid-aim, the loop waits until it is shown
                            // again, then marks the aim invalid; the break below returns to the
                            // outer loop, which restarts the attempt.
                            if (paused || !isShown()) {
                                // игра свёрнута: начать бросок заново
                                while (!isShown()) {
                                    pause(100);
                                }
                                aimed = false;
                                break;
                            }
                        }
                        if (aimed) {
                            // Nine frames of blinking, with the value shown on the even frames,
                            // confirm the chosen reading.
                            for (int blink = 0; blink < 9; blink++) {
                                if (blink % 2 == 0) {
                                    meterValue = meter[k];
                                } else {
                                    meterValue = 0;
                                }
                                tick();
                            }
                            // The angle bar's speed depends on the power chosen: power 60 gives 60
                            // / 12 = 5, clamped to the range 3 to 6.
                            step = meter[0] / 12;
                            if (step < 3) step = 3;
                            if (step > 6) step = 6;

                            // The colour pair changes for the angle bar, and meterTrack 1 shows
                            // the second half of the meter image.
                            meterColor = 0xFF00;
                            meterColor2 = 0x7700;
                            meterTrack = 1;
                        }
                    }

                    if (aimed) {
                        phase = 0;
                        frameIndex = -1;
                        throwAngle = 12;

                        // Five frames with the thrower in frame 12 before the spin starts.
                        for (int k = 0; k < 5; k++) {
                            tick();
                        }

                        frameIndex = -1;
                        int spinAngle = 256;
                        int spinSpeed = 32;
                        boolean released = false;
                        int frames = 0;
                        int pressFrame = 0;

                        // раскрутка
                        while (!released) {
                            // spinAngle runs from 0 to 895 and is shown as frames 0 to 6 by
                            // dividing by 128. The speed grows from 32 by 2 per frame up to 128
                            // (48 frames), and release happens on the first frame at full speed
                            // with spinAngle between 384 and 512.
                            spinAngle = (spinAngle + spinSpeed) % 896;
                            throwAngle = spinAngle / 128;
                            if (spinSpeed < 128) {
                                spinSpeed += 2;
                                if (spinSpeed > 128) spinSpeed = 128;
                            }
                            if (spinAngle >= 384 && spinAngle <= 512 && spinSpeed == 128) {
                                released = true;
                            }
                            tick();
                            frames++;

                            int spinKeys = getPressedKeys();

                            // Only the first fire press during the spin is recorded; frames is
                            // incremented before this line, so a recorded press is never 0.
                            if ((spinKeys & KEYB_FIRE) != 0 && pressFrame == 0) pressFrame = frames;

                            // Hash opens the pause menu: going to the menu ends the attempt with
                            // -2, and resuming continues the spin.
                            if ((spinKeys & KEYB_HASH) != 0 && showPauseMenu() == 0) return -2;
                        }

                        throwAngle = 8;

                        if (save.soundOff == 0) sound.play(1);

                        // Each speed is a table entry times the power divided by 4, plus the clock
                        // value modulo 2048. The horizontal speed also gets a base of 8192. With
                        // power 128 and angle 64, entries 96 and 32 give 11586*128/4 + 8192 =
                        // 378944 and 11584*128/4 = 370688, before the clock term.
                        int speedX = (angleTable[meter[1] / 2 + 64] * meter[0]) / 4 + 8192 + (int) (System.currentTimeMillis() % 2048L);
                        int speedY = (angleTable[meter[1] / 2] * meter[0]) / 4 + (int) (System.currentTimeMillis() % 2048L);

                        // бонус за своевременное нажатие
                        if (pressFrame != 0) {
                            // A press within 8 frames before release adds bonus/24 to both speeds:
                            // a press 2 frames early gives a bonus of 6, which adds 25 percent.
                            int bonus = 8 - (frames - pressFrame);
                            if (bonus > 0) {
                                speedX += (speedX * bonus) / 24;
                                speedY += (speedY * bonus) / 24;
                            }
                        }
                        boolean landed = false;
                        boolean flying = true;
                        int flightFrame = 0;
                        paused = false;

                        while (!landed) {
                            flightFrame++;
                            tick();

                            // Unlike the menus, this uses the held-key mask, so holding hash also
                            // opens the pause menu; hiding the app does the same once it is shown
                            // again.
                            if ((getKeyMask() & KEYB_HASH) != 0 || !isShown() || paused) {
                                while (!isShown()) {
                                    pause(100);
                                }
                                tick();
                                if (showPauseMenu() == 0) return -2;
                                paused = false;
                            }

                            // Euler integration: position moves by the speed, and then gravity is
                            // applied to the vertical speed.
                            posX += speedX;
                            posY += speedY;
                            speedY += gravity;
                            // World units become pixels at 25*scale/30 horizontally and
                            // 25*scale/100 vertically; at scale 2, a height of 50 units lifts the
                            // figure 25 pixels. While rolling, the figure stays on the ground
                            // line.
                            throwX = (25 * scale * (posX >> 14)) / 30;
                            throwY = groundY;
                            if (!rolling) {
                                int lift = 25 * scale * (posY >> 14) / 100;
                                throwY -= lift;
                            }
                            scrollX = throwX - (super.screenWidth / 2);

                            if (!rolling) {
                                // The slope speedY*2/speedX, clamped to -3..3 and shifted by 3,
                                // selects a tilt frame from 0 to 6; the level frame 3 is replaced
                                // by the cycling frames 18 to 20.
                                frameIndex = (speedY * 2) / speedX;

                                if (frameIndex > 3) frameIndex = 3;
                                if (frameIndex < -3) frameIndex = -3;

                                frameIndex += 3;
                                if (frameIndex == 3) {
                                    frameIndex = 18 + (flightFrame / 2) % 3;
                                }
                            } else {
                                frameIndex = 12 + (flightFrame / 2) % 4;
                            }
                            // A hard impact (vertical speed below -150000) plays the crash sound
                            // and vibrates, if those options are on.
                            if (posY < 0) {
                                if (speedY < -150000) {
                                    if (save.soundOff == 0) {
                                        sound.play(2);
                                    }
                                    if (save.vibrationOff == 0) {
                                        vibrate();
                                    }
                                }
                                // A figure that is still in the steepest falling frame when it
                                // lands sticks in the ground: the flight ends at once and frames
                                // 10 and 16 alternate for 20 ticks.
                                if (frameIndex < 1) {
                                    frameIndex = 10;
                                    posY = 0;
                                    landed = true;
                                    for (int k = 0; k < 20; k++) {
                                        if (k % 6 < 3) {
                                            frameIndex = 10;
                                        } else {
                                            frameIndex = 16;
                                        }
                                        tick();
                                    }
                                } else {
                                    // Otherwise it bounces, keeping 3/5 of the horizontal speed
                                    // and a third of the vertical speed reversed. An impact slower
                                    // than 100000 starts rolling, and a rebound below 15000 ends
                                    // the flight. For example, -120000 rebounds at 40000, still
                                    // flying and not rolling.
                                    if (speedY > -100000) {
                                        rolling = true;
                                    }
                                    flying = false;
                                    speedX = (speedX * 3) / 5;
                                    speedY = -speedY / 3;
                                    posY = 0;
                                    if (speedY < 15000) {
                                        landed = true;
                                        for (int k = 0; k < 20; k++) {
                                            if (k % 6 < 3) {
                                                frameIndex = 9;
                                            } else {
                                                frameIndex = 17;
                                            }
                                            tick();
                                        }
                                    }
                                    throwAngle = 11;
                                }
                            }
                            if (!landed && !flying && throwY >= groundY - 1) {
                                frameIndex = 12 + (flightFrame / 2) % 4;
                            }
                            // After the first bounce, while the figure is below 10 units, a ground
                            // mark is added once it is more than pigSprite.width - 10 pixels past
                            // the previous mark.
                            if (posY < 163840 && !flying && (landedCount == 0 || throwX > landedX[landedCount - 1] + (pigSprite.width - 10))) {
                                landedX[landedCount++] = throwX;
                            }
                        }

                        // The score is the horizontal distance in whole units divided by 3.
                        return (posX >> 14) / 3;
                    }
                    break;
                }
                if ((keys & KEYB_HASH) != 0) {
                    if (showPauseMenu() == 0) {
                        return -1;
                    }
                    phase = 0;
                }
                tick();
            }
        }
    }

    void drawRunner(Graphics g) {
        g.setClip(0, 0, super.screenWidth, super.screenHeight);
        drawBackground(g);
        int y1 = groundY - lineImage.getHeight() / 2;
        for (int i1 = 0; i1 < 3; i1++) {
            // Three finish lines are drawn 30 units apart, ending 15 units before levelWidth, and
            // the ice blocks are stacked 8 units apart starting at levelWidth + 8.
            int x2 = ((levelWidth - i1 * 30) - 15) * scale - scrollX;
            g.drawImage(lineImage, x2, y1, 0);
        }
        for (int j1 = 0; j1 < stackHeight; j1++) {
            int k1 = stackFrames[j1];
            int l1 = ((levelWidth + j1 * 8) + 8) * scale - scrollX;
            iceSprite.draw(g, l1, groundY, k1);
        }
        // Frame 15 is drawn over frame 14 to build the composite standing pose used after a failed
        // run.
        if (runFrame == 15) {
            runnerSprite.draw(g, playerX - scrollX, groundY, 14);
            runnerSprite.draw(g, playerX - scrollX, groundY, 15);
        } else {
            runnerSprite.draw(g, playerX - scrollX, groundY + jumpHeight, runFrame);
        }
        if (starIndex >= 0) {
            starSprite.draw(g, (playerX - scrollX) + scale * 4, ((groundY + jumpHeight) - scale * 31), starIndex);
        }
        g.setClip(0, 0, super.screenWidth, super.screenHeight);
        // During the run the meter shows the current speed (swingPower) in the gold colour pair.
        if (animating != 0) {
            meterValue = swingPower;
            meterColor = 0xFFFFCC33;
            meterColor2 = 0xFFAA8822;
            meterTrack = 0;
            drawMeter(g);
        }
        if (showTitleMsg) {
            drawText(g, 0, (super.screenHeight - super.fontHeight) / 2, LanguageStrings.blockCountPrompt, 0xFFFFCC33, FONT_BORDER | FONT_CENTER);
        }
        if (showCount) {
            drawText(g, 0, super.screenHeight - super.fontHeight - 4, "" + stackHeight, 0xFFFFCC33, FONT_BORDER | FONT_CENTER);
        }
    }

    /**
     * One run-and-smash attempt. distance is in sixteenths of a world unit, so the player's pixel
     * position is distance*scale/16 and the end of the run is at levelWidth*16 = 9600. Returns the
     * smash score plus any bonus, -1 when the player leaves from the intro, and -2 when they quit
     * from the pause menu.
     */
    int runRunGame(String name, int attempt, int eventScore, boolean showHelp) {
        int distance = 0;
        int speed = 0;
        int blockIndex = 0;
        int starFrame = 0;
        int bonus = 0;

        setScreen(3);
        screenState = 6;
        showTitleMsg = true;
        showCount = true;
        levelWidth = 600;
        swingPower = 32;
        // The block count chosen last time is the starting value; it is saved again at the end.
        stackHeight = save.blockCount;
        stackXs = new int[25];
        stackFrames = new int[25];
        for (int i = 0; i < 25; i++) {
            stackFrames[i] = 0;
            stackXs[i] = 0;
        }

        int cameraShift = 0;
        // cameraShift grows up to this value during the run, moving the player from the centre
        // towards the left edge so more of the track ahead is visible.
        int maxCameraShift = super.screenWidth / 2 - runnerSprite.width / 2;

        jumpHeight = 0;
        starIndex = -1;
        playerX = distance * scale / 16;
        scrollX = (playerX - super.screenWidth / 2) + cameraShift;
        animating = 0;
        runFrame = 20;
        showTitleMsg = false;
        showCount = false;
        if (showHelp) showMessage(LanguageStrings.eventDescriptions[2], true, 10000L);
        if (save.soundOff == 0) sound.play(0);
        tick();
        if (showStageIntro(name, 3, attempt) == -1) return -1;

        // выбор количества блоков
        boolean chosen = false;
        // The block-count chooser: the camera eases towards the middle of the stack by 2*scale
        // pixels per frame, and the target is recomputed each frame as the count changes.
        showTitleMsg = true;
        showCount = true;
        scrollX = (levelWidth + 0 + 8) * scale - super.screenWidth / 2;
        scrollX += 8 * (stackHeight - 2) * scale;
        saveKeyState();

        while (!chosen) {
            int target = (levelWidth + 0 + 8) * scale - super.screenWidth / 2 + 8 * (stackHeight - 2) * scale;

            if (scrollX < target) {
                scrollX += scale * 2;
                if (scrollX > target) scrollX = target;
            }

            if (scrollX > target) {
                scrollX -= scale * 2;
                if (scrollX < target) scrollX = target;
            }

            tick();

            int c = getPressedKeys();

            // The count stays within 1 to 25, matching the 25-entry block arrays.
            if ((c & (KEYB_LEFT | KEYB_DOWN)) != 0 && stackHeight > 1)
                stackHeight--;

            if ((c & (KEYB_UP | KEYB_RIGHT)) != 0 && stackHeight < 25)
                stackHeight++;

            if ((c & KEYB_FIRE) != 0)
                chosen = true;

            if (c != 0)
                showTitleMsg = false;
        }

        showCount = false;

        int idleFrame = 0;
        animating = 1;
        scrollX = playerX - super.screenWidth / 2 + cameraShift;

        saveKeyState();

        // Idle frames 20 and 21 alternate every 5 ticks until fire starts the run.
        while ((getPressedKeys() & KEYB_FIRE) == 0) {
            runFrame = 20 + (idleFrame % 10) / 5;
            tick();
            idleFrame++;
        }

        runFrame = 22;

        for (int j3 = 0; j3 < 4; j3++)
            tick();

        int animToggle = 0;
        animating = 1;
        boolean jumped = false;
        boolean finished = false;
        boolean failed = false;

        // Presses counted before the start are discarded, so they do not boost the first frame.
        consumePressCount();
        paused = false;

        // разбег
        while (!finished) {
            // Before the jump the run frames 0 to 10 advance once per 128 distance units; after
            // it, frames 12 and 13 alternate every other tick.
            if (!jumped) {
                runFrame = distance / 128 % 11;
            } else if (animToggle == 0) {
                if (runFrame != 13)
                    runFrame = 13;
                else
                    runFrame = 12;
            }
            animToggle = (animToggle + 1) % 2;
            tick();
            int gameKeysState = getPressedKeys();
            if (!jumped) {
                int c1 = consumePressCount();
                if (c1 > 0) {
                    // Each counted press adds speed, more at low speed: with swingPower 64 and 2
                    // presses, (64/20 + 10) * 2 = 26.
                    speed += ((128 - swingPower) / 20 + 5 * c1) * 2;
                }

                // Holding down starts the jump, and the jump cannot be undone.
                if ((getKeyMask() & KEYB_DOWN) != 0) {
                    jumped = true;
                    runFrame = 11;
                    animToggle = 1;
                }
                // Before the jump the speed is clamped to 32..142 and then reduced by speed/40 (at
                // least 1), so it stays at 31 or more and can reach 0 only after jumping, where it
                // falls by 6 per frame.
                if (speed < 32) {
                    speed = 32;
                }
                if (speed > 142) {
                    speed = 142;
                }
                int drag = speed / 40;
                if (drag < 1) {
                    drag = 1;
                }
                speed -= drag;

            } else {
                speed -= 6;
                if (speed < 0) {
                    speed = 0;
                }
            }

            if ((gameKeysState & KEYB_HASH) != 0 || !isShown() || paused) {

                while (!isShown()) {
                    pause(100);
                }

                tick();
                if (showPauseMenu() == 0) {
                    return -2;
                }
                paused = false;
            }

            // The speed, capped at 128, is also the distance added this frame and the value shown
            // on the meter.
            swingPower = speed;
            if (swingPower > 128) {
                swingPower = 128;
            }

            distance += swingPower;
            playerX = distance * scale / 16;
            scrollX = (playerX - super.screenWidth / 2) + cameraShift;
            if (cameraShift < maxCameraShift) {
                cameraShift++;
            }

            // Reaching the stack clamps the distance to the end point and ends the run.
            if (distance >= levelWidth * 16) {

                if (save.soundOff == 0) {
                    sound.play(1);
                }
                if (save.vibrationOff == 0) {
                    vibrate();
                }

                distance = levelWidth * 16;
                finished = true;
            }

            if (speed <= 0) {

                if (save.soundOff == 0) {
                    sound.play(2);
                }
                finished = true;
                failed = true;
            }
        }

        animating = 0;
        boolean cleared;
        // The run clears the stack only if it reached the end after jumping and past frame 11: a
        // run with no jump, or one that reaches the end on the first jump frame, crashes instead.
        if (failed) {
            cleared = false;
        } else if (runFrame <= 11) {
            cleared = false;
        } else {
            cleared = true;
        }
        playerX = distance * scale / 16;
        scrollX = (playerX - super.screenWidth / 2) + cameraShift;

        int smashPower = 0;
        if (cleared) {
            // The smash power is the final speed plus a random value from 0 to 7.
            smashPower = swingPower + nextPositiveRandom() % 8;
        }
        int score = 0;
        boolean smashTurn = false;
        boolean done = false;
        int countdown = 20;
        int startScroll = scrollX;
        int scrollStep = 0;
        paused = false;

        // Plays the ending until the done flag has held for 20 frames, one countdown step per
        // frame.
        do {
            tick();
            if ((getKeyMask() & KEYB_HASH) != 0 || !isShown() || paused) {
                while (!isShown()) {
                    pause(100);
                }

                tick();
                if (showPauseMenu() == 0) {
                    tick();
                    return -2;
                }
                paused = false;
            }

            if (!cleared) {
                // A run that stopped short shows the standing pose, with frame 14 for 4 of every
                // 14 frames.
                if (failed) {                // остановился
                    animToggle = (animToggle + 1) % 14;
                    runFrame = 15;
                    if (animToggle < 4) {
                        runFrame = 14;
                    }
                    done = true;
                } else {
                    // A crash into the stack lowers the sprite by scale per frame up to 10*scale
                    // in frame 17, then shows frame 18 with cycling stars while cameraShift
                    // returns to 0.
                    if (jumpHeight < scale * 10) {
                        runFrame = 17;
                        jumpHeight += scale;
                    } else {
                        starFrame = (starFrame + 1) % 4;
                        starIndex = starFrame;
                        runFrame = 18;
                    }

                    if (cameraShift > 0)
                        cameraShift -= scale;
                    else
                        done = true;

                    scrollX = (playerX - super.screenWidth / 2) + cameraShift;
                }
            } else {                         // разбивает блоки
                // Smashing runs on every other frame: blocks already in frames 5 to 8 crumble on
                // to frame 9, then smashPower/5 + 1 hits each spend one power point and score 6.
                // For example, a power of 40 gives 9 hits on the first turn.
                int hits = 0;
                if (smashTurn) {
                    done = true;
                    for (int k = 0; k < stackHeight; k++) {
                        if (stackFrames[k] >= 5 && stackFrames[k] < 9) {
                            stackFrames[k]++;
                            done = false;
                        }
                    }

                    hits = smashPower / 5 + 1;
                    for (int k = 0; k < hits; k++) {
                        if (smashPower > 0) {
                            smashPower--;
                            score += 6;
                            done = false;
                            // A hit moves the current block one crack frame towards 5; a block
                            // already at 5 passes later hits to the next block, and passing the
                            // last block gives the 200 bonus and ends the smashing.
                            if (stackFrames[blockIndex] < 5) {
                                stackFrames[blockIndex]++;
                            } else {
                                blockIndex++;
                                if (blockIndex >= stackHeight) {
                                    bonus = 200;
                                    smashPower = 0;
                                }
                            }
                        }
                    }
                }

                smashTurn = !smashTurn;

                // The camera pans right by (hits + 2)*scale/2 pixels from its start, following the
                // breaking blocks.
                scrollStep += hits + 2;
                scrollX = startScroll + scrollStep * scale / 2;
            }

            if (done) {
                countdown--;
            }
        } while (countdown > 0);

        save.blockCount = stackHeight;
        return score + bonus;
    }

    void drawClubbing(Graphics g) {

        drawBackground(g);
        // The four holes' base frames cycle through 4 frames every 4 ticks, each slot one step out
        // of phase with the next.
        vakSprite.draw(g, ballX[0], ballY[0], (tick / 4 + 1) % 4);
        vakSprite.draw(g, ballX[1], ballY[1], (tick / 4 + 2) % 4);
        vakSprite.draw(g, ballX[2], ballY[2], (tick / 4 + 3) % 4);
        vakSprite.draw(g, ballX[3], ballY[3], (tick / 4 + 4) % 4);
        g.setClip(0, 0, super.screenWidth, super.screenHeight);

        for (int i = 0; i < ballsLeft; i++) {
            // The remaining fish are stacked one scale step right and up per fish.
            g.drawImage(fishImage, ballX[4] + scale * i, ballY[4] - scale * (i + 2), 0);
        }
        if (clubFrame > 0) {
            clubSprite.draw(g, super.screenWidth / 2 - 10 * scale, groundY + 1 * scale, clubFrame - 1);
        }

        for (int j = 0; j < 4; j++) {
            if (ballFrames[j] > 0)
                vakSprite.draw(g, ballX[j], ballY[j], ballFrames[j] - 1);
            if (hitFlash[j] > 0)
                starsSprite.draw(g, ballX[j] - scale, ballY[j] - scale * 8, hitFlash[j] / 2);
        }

        g.setClip(0, 0, super.screenWidth, super.screenHeight);
        if (textVisible == 1)
            drawText(g, 3, super.screenHeight - super.fontHeight - 4, scoreText, 0xFFFFCC33, FONT_BORDER);
    }

    /**
     * One clubbing attempt. Each of the four slots has a state: -1 re-arm, 0 empty, 1 rising, 2
     * waiting to be hit, 3 sinking, 4 just hit, 5 taking a fish, 6 special target showing and 7
     * special target hit. Returns the score, -1 when the player leaves from the intro, and -2 when
     * they quit from the pause menu.
     */
    int runClubGame(String name, int attempt, int eventScore, boolean showHelp) {
        boolean hit = false;
        boolean quit = false;
        int keys = 0;
        int swingFrame = 0;
        int swingDir = -1;
        int nextDir = -1;
        int idleFrame = 0;
        int score = 0;
        int[] ballTimers = {0, 0, 0, 0};
        int[] ballStates = {-1, -1, -1, -1};
        int[] ballWait = {0, 0, 0, 0};
        int spawnDelay = 0;
        int shownScore = -1;

        // The frame tables are indexed by a counter divided by 2 or 3, so each entry shows for 2
        // or 3 ticks.
        int[] idleClubFrames = {1, 12};
        int[] swingUpFrames = {2, 7, 6, 5};
        int[] swingLeftFrames = {9, 10, 11, 5};
        int[] swingRightFrames = {2, 3, 4, 5};
        int[] swingDownFrames = {2, 7, 8, 5};
        int[] mermaidFrames = {39, 40, 41, 42, 43, 42, 41, 42, 43, 42, 41, 44, 45};

        int[] mermaidHitFrames = {46, 46, 46, 46, 44, 45};
        // Each swing direction's frames include exactly one of these: up includes 6, left 11,
        // right 4 and down 8. Direction k can therefore hit only slot k (top, left, right,
        // bottom).
        int[] hitClubFrames = {6, 11, 4, 8};
        int[] riseFrames = {5, 6};
        int[] waitFrames = {7, 7, 8, 8};
        int[] sinkFrames = {9, 10, 11, 12};
        // Length of each slot's fish-taking animation in 3-tick steps; the fish is removed at step
        // takeTimes - 8, which is tick 3 for slot 0 and tick 9 for the others.
        int[] takeTimes = {9, 11, 11, 11};

        int[][] takeFrames = {
            {19, 20, 21, 18, 22, 23, 24, 25, 26}, {32, 33, 34, 35, 36, 18, 22, 23, 24, 25, 26}, {27, 28, 29, 30, 31, 18, 22, 23, 24, 25, 26}, {13, 14, 15, 16, 17, 18, 22, 23, 24, 25, 26}
        };

        setScreen(2);
        screenState = 7;
        scoreText = "";

        ballsLeft = 3;
        tick = 0;
        scrollX = (-25 * scale);
        clubFrame = 1;

        // The four targets form a diamond around the screen centre: slot 0 at the top, 1 on the
        // left, 2 on the right and 3 at the bottom.
        ballX[0] = super.screenWidth / 2;
        ballY[0] = groundY - 4 * scale;

        ballX[1] = (super.screenWidth / 2) - 16 * scale;
        ballY[1] = groundY + 4 * scale;

        ballX[2] = (super.screenWidth / 2) + 16 * scale;
        ballY[2] = groundY + 4 * scale;

        ballX[3] = (super.screenWidth / 2);
        ballY[3] = groundY + 12 * scale;

        ballX[4] = (super.screenWidth - fishImage.getWidth()) / 2;
        ballY[4] = groundY - fishImage.getHeight() / 2;

        for (int i = 0; i < 4; i++) {
            ballFrames[i] = 0;
            hitFlash[i] = 0;
        }

        // pace sets the difficulty: it starts at 80, drops by 1 per spawn attempt down to 5, and
        // rises by 25 each time a fish is taken. normalLeft counts the 5 to 9 normal targets that
        // appear before the next special one.
        int pace = 80;
        boolean finished = false;
        // сколько обычных целей до следующей "огненной"
        int normalLeft = 5 + (nextPositiveRandom() % 5);
        textVisible = 0;
        if (showHelp) {
            showMessage(LanguageStrings.eventDescriptions[1], true, 10000L);
        }
        textVisible = 1;
        if (save.soundOff == 0) {
            sound.play(0);
        }

        tick();

        if (showStageIntro(name, 2, attempt) == -1)
            return -1;
        paused = false;

        while (!finished) {

            cloudOffset += scale;

            switch (swingDir) {
                case 0:
                    clubFrame = swingUpFrames[swingFrame / 2];
                    break;
                case 1:
                    clubFrame = swingLeftFrames[swingFrame / 2];
                    break;
                case 2:
                    clubFrame = swingRightFrames[swingFrame / 2];
                    break;
                case 3:
                    clubFrame = swingDownFrames[swingFrame / 2];
                    break;
                default:
                    clubFrame = idleClubFrames[idleFrame / 8];
                    break;
            }

            // At pace 80 a target spawns only when none is active; at pace 40 maxActive is 2, so
            // up to three can be active at once.
            int maxActive = (80 - pace) / 20;

            if (maxActive > 3) maxActive = 3;
            if (maxActive < 0) maxActive = 0;

            int active = 0;
            for (int k = 0; k < 4; k++) {
                if (ballStates[k] > 0) active++;
            }
            if (spawnDelay > 0) {
                spawnDelay--;
            } else {
                if (ballsLeft > 0 && active <= maxActive) {
                    // A random slot is tried, and nothing spawns if that slot is busy; the delay
                    // still resets, so spawning is sparser while many slots are busy.
                    int slot = nextPositiveRandom() % 4;
                    if (ballStates[slot] == 0) {
                        if (normalLeft > 0) {
                            normalLeft--;
                            ballStates[slot] = 1;
                        } else {
                            ballStates[slot] = 6;
                            normalLeft = 5 + (nextPositiveRandom() % 5);
                        }
                        ballWait[slot] = 0;
                    }
                }
                int limit = pace;
                if (limit > 40) limit = 40;
                // The next spawn delay is limit/4 plus a random part below limit/2, with limit at
                // most 40; at the minimum pace 5 this is 1 plus 0 or 1 frames, and limit/2 never
                // reaches 0.
                spawnDelay = limit / 4 + (nextPositiveRandom() % (limit / 2));
                if (pace > 5) pace--;
            }

            for (int k5 = 0; k5 < 4; k5++) {

                switch (ballStates[k5]) {

                    case -1:
                        // A slot leaving any animation returns to empty through this state before
                        // it can be chosen again.
                        ballTimers[k5] = pace / 4 + (nextPositiveRandom() % (pace * 2));
                        ballStates[k5] = 0;
                        break;

                    case 0:
                        ballFrames[k5] = 0;
                        break;

                    case 1:
                        ballFrames[k5] = riseFrames[ballWait[k5] / 3];
                        ballWait[k5]++;
                        if (ballWait[k5] >= 6) {
                            // After rising for 6 ticks, a target waits pace/2 frames, at least 16,
                            // for the player to hit it.
                            ballTimers[k5] = pace / 2;
                            if (ballTimers[k5] < 16) ballTimers[k5] = 16;
                            ballStates[k5] = 2;
                            ballWait[k5] = 0;
                        }
                        break;

                    case 2:
                        ballFrames[k5] = waitFrames[ballWait[k5] / 3];
                        ballWait[k5]++;
                        if (ballWait[k5] >= 12) ballWait[k5] = 0;
                        if (ballTimers[k5] > 0) {
                            ballTimers[k5]--;
                            break;
                        }
                        // When the wait runs out, the target takes a fish if any are left, and
                        // every other waiting target sinks; with no fish left it just sinks.
                        if (ballsLeft <= 0) {
                            ballStates[k5] = 3;
                        } else {
                            ballStates[k5] = 5;
                            for (int i6 = 0; i6 < 4; i6++) {
                                if (ballStates[i6] == 2 && k5 != i6) {
                                    ballStates[i6] = 3;
                                    ballWait[i6] = 0;
                                }
                            }
                        }
                        ballWait[k5] = 0;
                        break;

                    case 3:
                        ballFrames[k5] = sinkFrames[ballWait[k5] / 3];
                        ballWait[k5]++;
                        if (ballWait[k5] >= 12) {
                            ballStates[k5] = -1;
                            ballWait[k5] = 0;
                        }
                        break;

                    case 4:
                        ballFrames[k5] = 37;
                        ballWait[k5]++;
                        if (ballWait[k5] >= 4) {
                            ballWait[k5] = 0;
                            ballStates[k5] = 3;
                        }
                        break;

                    case 5:
                        ballFrames[k5] = takeFrames[k5][ballWait[k5] / 3];
                        ballWait[k5]++;
                        // The fish is removed only once, at a fixed tick of the animation, and
                        // only while fish remain.
                        if (ballsLeft > 0 && ballWait[k5] == 3 * (takeTimes[k5] - 8)) {
                            if (save.soundOff == 0) sound.play(2);

                            if (save.vibrationOff == 0) vibrate();
                            ballsLeft--;
                        }
                        if (ballWait[k5] >= 3 * takeTimes[k5]) {
                            ballStates[k5] = 0;
                            ballWait[k5] = 0;
                            // Losing a fish slows the spawning down by raising pace by 25.
                            pace += 25;
                        }
                        break;

                    case 6:
                        ballFrames[k5] = mermaidFrames[ballWait[k5] / 3];
                        ballWait[k5]++;
                        if (ballWait[k5] >= 13 * 3) {
                            ballStates[k5] = -1;
                            ballWait[k5] = 0;
                        }
                        break;

                    case 7:
                        ballFrames[k5] = mermaidHitFrames[ballWait[k5] / 3];
                        ballWait[k5]++;
                        if (ballWait[k5] >= 6 * 3) {
                            ballStates[k5] = -1;
                            ballWait[k5] = 0;
                        }
                        break;

                    default:
                        break;
                }

                if (hitFlash[k5] > 0) {
                    hitFlash[k5]++;
                    if (hitFlash[k5] >= 8) {
                        hitFlash[k5] = 0;
                    }
                }

                // A swing hits a slot only while the club shows that slot's frame, and only
                // targets that are waiting (+25) or special (-200, not below 0) react; rising and
                // sinking targets are not hit.
                if (clubFrame == hitClubFrames[k5]) {

                    if (ballStates[k5] == 2) {
                        ballStates[k5] = 4;
                        ballWait[k5] = 0;
                        hitFlash[k5] = 1;
                        if (save.soundOff == 0) {
                            sound.play(1);
                        }
                        score += 25;
                        hit = true;
                    } else if (ballStates[k5] == 6) {
                        ballStates[k5] = 7;
                        ballWait[k5] = 0;
                        hitFlash[k5] = 1;
                        if (save.soundOff == 0) {
                            sound.play(2);
                        }
                        if (save.vibrationOff == 0) {
                            vibrate();
                        }
                        score -= 200;
                        if (score < 0) {
                            score = 0;
                        }
                        hit = true;
                    }
                }
            }

            if (score != shownScore) {
                scoreText = "Счёт: " + score;
                shownScore = score;
            }

            tick();

            // Quitting waits one loop so the frame after the pause menu is drawn before returning
            // -2.
            if (quit) return -2;

            if ((keys & KEYB_HASH) != 0 || !isShown() || paused) {

                while (!isShown()) {
                    pause(100);
                }

                tick();
                if (showPauseMenu() == 0) {
                    quit = true;
                }
                paused = false;
            }

            keys = getPressedKeys();

            // A direction key starts a swing; keys pressed during a swing are queued in nextDir. A
            // swing lasts 8 frames, and one that hits nothing costs 5 points.
            if (swingDir == -1) {
                if ((keys & KEYB_UP) != 0) swingDir = 0;
                if ((keys & KEYB_LEFT) != 0) swingDir = 1;
                if ((keys & KEYB_RIGHT) != 0) swingDir = 2;
                if ((keys & KEYB_DOWN) != 0) swingDir = 3;
            } else {
                // направление следующего удара запоминается до конца текущего
                if ((keys & KEYB_UP) != 0) nextDir = 0;
                if ((keys & KEYB_LEFT) != 0) nextDir = 1;
                if ((keys & KEYB_RIGHT) != 0) nextDir = 2;
                if ((keys & KEYB_DOWN) != 0) nextDir = 3;

                if (++swingFrame > 7) {
                    if (!hit) {
                        score -= 5;
                        if (score < 0) score = 0;
                    }
                    hit = false;
                    swingFrame = 0;
                    swingDir = nextDir;
                    nextDir = -1;
                }
            }

            // Idle club frames come from idleFrame/8, which alternates between the two entries
            // every 8 ticks.
            idleFrame = (idleFrame + 1) % 16;
            tick++;
            // The game ends when no fish are left and all four slots are empty in state 0.
            if (ballsLeft <= 0 && ballStates[0] == 0 && ballStates[1] == 0 && ballStates[2] == 0 && ballStates[3] == 0) {
                finished = true;
            }
        }

        textVisible = 0;
        tick();
        return score;
    }

    void drawFrame(Graphics g, int y) {
        // The clip shrinks the panel to the band between y and screenHeight - y. The centre is
        // tiled from the bottom up, then the sides, the top and bottom rims at the inset and the
        // corners are drawn.
        g.setClip(0, y, super.screenWidth, super.screenHeight - 2 * y);
        int y1 = super.screenHeight;
        do {
            y1 -= frameCenter.getHeight();
            for (int x = 0; x < super.screenWidth; x += frameCenter.getWidth()) {
                g.drawImage(frameCenter, x, y1, 0);
            }
        } while (y1 >= 0);
        for (int i = 0; i < super.screenHeight; i += frameSide.getHeight()) {
            g.drawImage(frameSide, 0, i, 0);
            g.drawImage(frameSide, super.screenWidth - frameSide.getWidth(), i, 0);
        }
        for (int j = 0; j < super.screenWidth; j += frameUp.getWidth()) {
            g.drawImage(frameUp, j, y, 0);
            g.drawImage(frameUp, j, (super.screenHeight - frameUp.getHeight()) - y, 0);
        }
        int w = super.screenWidth - frameCorner.getWidth();
        int h = super.screenHeight - frameCorner.getHeight();
        g.drawImage(frameCorner, 0, y, 0);
        g.drawImage(frameCorner, w, y, 0);
        g.drawImage(frameCorner, 0, h - y, 0);
        g.drawImage(frameCorner, w, h - y, 0);
    }

    void drawStateContent(Graphics g) {
        drawFrame(g, coverY);

        if (drawMode == 1) {

            // The icon strip holds three icons side by side, and levelIndex selects the one shown
            // through the clip.
            int w1 = iconsImage.getWidth() / 3;
            int h1 = iconsImage.getHeight();
            int x = (super.screenWidth - w1) / 2;
            int y2 = (super.screenHeight - h1) / 2;

            g.setClip(x, y2, w1, h1);
            g.drawImage(iconsImage, x - w1 * levelIndex, y2, 0);
            g.setClip(0, 0, super.screenWidth, super.screenHeight);

            int y = frameCorner.getHeight() + 2;
            drawText(g, 0, y, LanguageStrings.nextEventLabel, 0xFFFFCC33, FONT_BORDER | FONT_CENTER);
            drawText(g, 0, y + super.fontHeight, LanguageStrings.eventNames[levelIndex + 1], -1, FONT_BORDER | FONT_CENTER);

            int w = frameCorner.getWidth();
            if (super.screenWidth > 128) {
                w += 4;
            }

            y = super.screenHeight - frameCorner.getHeight() - (2 * super.fontHeight) - 2;
            drawText(g, 0, y, LanguageStrings.highScoreLabel, 0xFFFFCC33, FONT_BORDER | FONT_CENTER);
            y += super.fontHeight;
            // The card shows the holder and score of the top entry in the next event's record
            // table, row levelIndex + 1.
            drawText(g, w, y, save.tableNames[levelIndex + 1][0], -1, FONT_BORDER);
            drawText(g, w, y, "" + save.scores[levelIndex + 1][0], 0xFFFFCC33, FONT_BORDER | FONT_RIGHT);


        } else if (drawMode == 2) {
            int y = frameCorner.getHeight() + 2;
            drawText(g, 0, y, headerTitle, 0xFFFFCC33, FONT_BORDER | FONT_CENTER);
            if (headerSub != null) {
                drawText(g, 0, y + super.fontHeight, headerSub, -1, FONT_BORDER | FONT_CENTER);
            }

            int x = frameCorner.getWidth() + 1;
            // Rows start so that playerCount - 2 rows would be centred, which places the table a
            // little above the middle.
            y = (super.screenHeight - ((save.playerCount - 2) * super.fontHeight)) / 2;

            for (int k = 0; k < save.playerCount; k++) {
                // Only the first three places get medals; names come from the sorted index order
                // and scores are right-aligned in the same row.
                if (k < 3)
                    g.drawImage(medalImages[k], x, y + (super.fontHeight - medalImages[k].getHeight()) / 2, 0);

                drawText(g, x + medalImages[0].getWidth() + 1, y, save.playerNames[orderIndices[k]], -1, FONT_BORDER);
                drawText(g, x, y, "" + scores[orderIndices[k]], 0xFFFFCC33, FONT_BORDER | FONT_RIGHT);

                y += super.fontHeight;
            }
        }
    }

    void animateCover() {

        // The panel opens from the middle in steps of screenHeight/16: on a 160-pixel screen
        // coverY goes 80, 70, ..., 0 over 9 frames, followed by one more frame at 0.
        for (int i = super.screenHeight / 2; i >= 0; i -= super.screenHeight / 16) {
            coverY = i;
            tick();
        }

        coverY = 0;
        tick();
    }

    void showNextEvent(int mode, boolean animate) {

        setScreen(4);
        // The framed card stays on screen until something else redraws it.
        screenState = 9;

        if (animate) {
            drawMode = 0;
            animateCover();
        }

        levelIndex = mode;
        coverY = 0;
        drawMode = 1;
        tick();
    }

    /**
     * Bubble-sorts indices by value in descending order. Only strictly larger values swap, so ties
     * keep the lower player index first: values {5, 9, 5} give indices {1, 0, 2}.
     */
    void sortIndices(int[] indices, int[] values, int n) {

        for (int i1 = 0; i1 < n; i1++) {
            indices[i1] = i1;
        }

        int j1;
        do {
            j1 = 0;
            for (int k1 = 0; k1 < n - 1; k1++) {
                if (values[indices[k1 + 1]] > values[indices[k1]]) {
                    int l1 = indices[k1];
                    indices[k1] = indices[k1 + 1];
                    indices[k1 + 1] = l1;
                    j1 = 1;
                }
            }

        } while (j1 != 0);
    }

    void showResultTable(int mode, String title, String subtitle, int[] playerScores) {

        // The index array is sized for the largest player count, but only the first playerCount
        // entries are sorted and drawn.
        int[] order = new int[save.maxPlayers];
        headerTitle = title;
        headerSub = subtitle;
        orderIndices = order;
        scores = playerScores;
        sortIndices(order, playerScores, save.playerCount);
        screenState = 9;
        drawMode = 2;

        tick();
        saveKeyState();

        // Waits for fire, sleeping 100 ms between checks; the table is drawn once by the tick
        // above.
        while ((getPressedKeys() & KEYB_FIRE) == 0) {
            pause(100);
        }

        headerTitle = null;
        headerSub = null;
        orderIndices = null;
        scores = null;
    }

    void showResults(int mode, int chosenEvent, boolean isEnding) {

        levelIndex = mode;
        drawMode = 0;

        setScreen(4);
        screenState = 9;

        animateCover();

        // Only in full-series mode (chosenEvent 0) is the per-event table shown before the totals.
        if (chosenEvent == 0) {
            showResultTable(mode, LanguageStrings.eventResultTitle, LanguageStrings.eventNames[mode + 1], save.eventScores);
        }

        String title;
        if (isEnding) {
            title = LanguageStrings.finalResultTitle;
        } else {
            title = LanguageStrings.totalResultTitle;
        }
        showResultTable(mode, title, null, save.totals);
    }

    /**
     * Runs turns until the series ends or the player leaves. Each turn plays one player's attempt
     * at the event stored in save: mode 0 is the throw with three attempts, 1 is clubbing with one
     * and 2 is the run with three. The counters live in save and are saved every turn, so a later
     * call resumes from the same player, attempt and event.
     */
    void playLevels() {

        boolean isFinished = false;
        boolean firstTime = true;

        int scoreTmp;

        while (!isFinished) {

            int mode = save.currentEvent;
            int stage = save.currentAttempt;
            int player = save.currentPlayer;

            if (stage == 0) {
                // A player's event total is reset at the start of their first attempt.
                save.eventScores[player] = 0;
            }

            // Help appears only before the first player's first attempt, and only when help is
            // turned on.
            boolean showHelp = (player == 0) && (stage == 0) && (save.helpOff == 0);

            if (player == 0) {
                if (stage == 0) {

                    // At the start of an event, the next-event card is shown for up to 3 seconds
                    // or until fire, and the game screen's images are loaded during that wait. The
                    // cover animation plays only on the first card of this call.
                    long timeout = System.currentTimeMillis() + 3000L;
                    showNextEvent(mode, firstTime);

                    switch (mode) {
                        case 1:
                            setScreen(2);
                            break;
                        case 2:
                            setScreen(3);
                            break;
                        default:
                            setScreen(1);
                            break;
                    }

                    saveKeyState();

                    while ((getPressedKeys() & KEYB_FIRE) == 0 && System.currentTimeMillis() < timeout) {
                        pause(100);
                    }
                }
            }

            firstTime = false;
            boolean quit = false;

            switch (mode) {
                case 1:
                    scoreTmp = runClubGame(save.playerNames[player], save.currentAttempt, save.eventScores[player], showHelp);
                    break;
                case 2:
                    scoreTmp = runRunGame(save.playerNames[player], save.currentAttempt, save.eventScores[player], showHelp);
                    break;
                default:
                    scoreTmp = runThrowGame(save.playerNames[player], save.currentAttempt, save.eventScores[player], showHelp);
                    break;
            }

            // Leaving from the intro returns at once, so the turn is neither counted nor saved.
            if (scoreTmp == -1) {
                return;
            }

            // Quitting from the pause menu scores 0, but the turn still counts and is saved before
            // the return below.
            if (scoreTmp == -2) {
                scoreTmp = 0;
                quit = true;
            }

            // Decided before the counters move on: the event ends after the third attempt (index
            // 2) or after clubbing's single attempt.
            boolean eventOver = (save.currentAttempt == 2) || (save.currentEvent == 1);

            save.eventScores[player] += scoreTmp;
            save.totals[player] += scoreTmp;

            boolean nextEvent = false;
            // Turns go through all players, then to the next attempt; when the event is over, the
            // attempt resets and the event advances. A single-event series ends after that event,
            // and a full series ends after the third.
            save.currentPlayer++;

            if (save.currentPlayer == save.playerCount) {
                save.currentPlayer = 0;
                save.currentAttempt++;
                if (eventOver) {
                    save.currentAttempt = 0;
                    save.currentEvent++;
                    nextEvent = true;
                    if (save.chosenEvent != 0 || save.currentEvent >= 3) {
                        isFinished = true;
                    }
                }
            }

            // Clearing gameInProgress removes the resume entry from the main menu.
            if (isFinished) save.gameInProgress = 0;
            save.save();

            if (!quit) showStats(save.playerNames[player], mode, scoreTmp, save.eventScores[player], eventOver);

            if (nextEvent) {

                for (int k = 0; k < save.playerCount; k++) {
                    // Each player's event total is offered to that event's record table; the
                    // overall table (row 0) is updated only at the end of a full series.
                    updateRecord(mode + 1, save.playerNames[k], save.eventScores[k]);
                }

                if (isFinished && save.chosenEvent == 0) {
                    for (int k = 0; k < save.playerCount; k++) {
                        updateRecord(0, save.playerNames[k], save.totals[k]);
                    }
                }

                // Results are skipped when the player quit mid-series, but are still shown if that
                // turn ended the series.
                if (!quit || isFinished) showResults(mode, save.chosenEvent, isFinished);
            }

            save.save();
            if (quit) return;

        }

    }

    void playCampaign() {
        playLevels();
    }

    /**
     * Two setup menus followed by a new series. In the first, left and right change a value; fire
     * on a value row moves it forward too, because dir stays 1. Hash at either menu returns
     * without starting.
     */
    void chooseNewGame() {
        save.gameInProgress = 0;

        boolean done = false;
        int itemId = 2;

        while (!done) {
            beginMenu(LanguageStrings.newGame);
            addItemWithSub(LanguageStrings.playersLabel, "" + save.playerCount, 0);

            addItemWithSub(LanguageStrings.eventLabel, LanguageStrings.eventNames[save.chosenEvent], 1);

            addItem(LanguageStrings.continueGame, 2);

            menuReturnCode = 1;
            itemId = runMenu(itemId);

            int dir = 1;
            if (menuReturnCode == KEYB_LEFT) dir = -1;

            switch (itemId) {
                case -1:
                case 2:
                    done = true;
                    break;

                case 0:
                    // The player count cycles from 1 to maxPlayers: with a maximum of 4, pressing
                    // right at 4 gives (4 - 1 + 1 + 4) % 4 + 1 = 1.
                    save.playerCount = (save.playerCount - 1 + dir + save.maxPlayers) % save.maxPlayers + 1;
                    break;

                case 1:
                    // chosenEvent cycles from 0 to 3: 0 is the full series and 1 to 3 pick one
                    // event, which becomes currentEvent chosenEvent - 1.
                    save.chosenEvent = (save.chosenEvent + dir + 4) % 4;
                    break;

                default:
                    break;
            }
        }

        save.save();

        if (itemId == -1) return;

        done = false;
        // The name menu starts with the focus on the continue item (id 8); choosing a numbered row
        // opens text input for that player's name.
        int playerItem = 8;

        while (!done) {
            beginMenu(LanguageStrings.players);

            for (int k = 0; k < save.playerCount; k++) {
                addItemWithSub((k + 1) + ".", save.playerNames[k], k);
            }

            addItem(LanguageStrings.continueGame, 8);

            playerItem = runMenu(playerItem);

            switch (playerItem) {
                case -1:
                case 8:
                    done = true;
                    break;

                default:
                    save.playerNames[playerItem] = inputText(LanguageStrings.enterName, save.playerNames[playerItem], 8);
                    break;
            }
        }

        save.save();
        if (playerItem == -1) return;

        save.gameInProgress = 1;
        save.currentAttempt = 0;
        save.currentPlayer = 0;
        save.currentEvent = save.chosenEvent - 1;

        if (save.currentEvent < 0) save.currentEvent = 0;

        // Totals are cleared for every slot, not only the active players, so an earlier larger
        // series leaves nothing behind.
        for (int i = 0; i < save.maxPlayers; i++) {
            save.totals[i] = 0;
        }

        playLevels();
        setScreen(0);
    }

    void showRecords() {
        int k = 0;
        int l = 0;
        // Record pages run events 1 to 3 first and the overall table (row 0) last.
        int[] order = new int[]{1, 2, 3, 0};

        while (k < 4) {

            beginMenu(LanguageStrings.eventNames[order[k]]);

            for (l = 0; l < save.capacity; l++) {
                addItemWithSub(save.tableNames[order[k]][l], "" + save.scores[order[k]][l], 0);
            }

            addItem(LanguageStrings.continueGame, 0);
            // Navigation is off, so fire moves on to the next page and hash leaves all the pages.
            menuLoop = 1;
            if (runMenu(save.capacity) == -1)
                break;
            k++;

        }
    }

    /**
     * Inserts a score into a table sorted in descending order: the score replaces the last entry
     * only if it is strictly greater, and one upward pass moves it into place. Table {500, 300,
     * 100} with 350 becomes {500, 350, 300}. Returns 1 if the score entered the table.
     */
    int updateRecord(int mode, String name, int score) {
        if (score <= save.scores[mode][save.capacity - 1])
            return 0;

        save.scores[mode][save.capacity - 1] = score;
        save.tableNames[mode][save.capacity - 1] = name;

        for (int i = save.capacity - 2; i >= 0; i--) {
            if (save.scores[mode][i + 1] > save.scores[mode][i]) {
                int j = save.scores[mode][i + 1];
                String s2 = save.tableNames[mode][i + 1];

                save.scores[mode][i + 1] = save.scores[mode][i];
                save.tableNames[mode][i + 1] = save.tableNames[mode][i];

                save.scores[mode][i] = j;
                save.tableNames[mode][i] = s2;
            }
        }
        return 1;
    }

    void optionsMenu() {

        boolean exitMenu = false;
        int i = 0;

        // The menu is rebuilt each time round so toggle labels show the current setting, and the
        // focus returns to the item just used.
        while (!exitMenu) {

            beginMenu(LanguageStrings.options);

            addItem(LanguageStrings.resetRecords, 0);

            if (save.helpOff == 0) {
                addItem(LanguageStrings.helpOn, 1);
            } else {
                addItem(LanguageStrings.helpOff, 1);
            }

            // The language item appears only when more than one language exists, and the sound
            // item only when the player reports that sound is enabled.
            if (LanguageStrings.languageCount > 1) {
                addItem(LanguageStrings.language, 2);
            }

            if (sound.enabled) {
                if (save.soundOff == 0) {
                    addItem(LanguageStrings.soundOn, 3);
                } else {
                    addItem(LanguageStrings.soundOff, 3);
                }
            }

            if (save.vibrationOff == 0) {
                addItem(LanguageStrings.vibrationOn, 4);
            } else {
                addItem(LanguageStrings.vibrationOff, 4);
            }

            addItem(LanguageStrings.back, -1);

            i = runMenu(i);

            switch (i) {
                default:
                    break;

                case -1:
                    exitMenu = true;
                    // Settings are saved only when leaving through back or hash.
                    save.save();
                    break;

                case 0:
                    beginMenu(LanguageStrings.resetRecords);

                    addItem(LanguageStrings.yes, 1);
                    addItem(LanguageStrings.no, -1);

                    menuScrollable = 0;

                    // Records are reset only on an explicit yes; no and hash both return -1.
                    if (runMenu(0) == 1) {
                        save.initDefaults();
                    }
                    break;

                case 1:
                    if (save.helpOff == 0) {
                        save.helpOff = 1;
                    } else {
                        save.helpOff = 0;
                    }
                    break;

                case 2:
                    chooseLanguage();
                    break;

                case 3:
                    if (save.soundOff == 0) {

                        save.soundOff = 1;
                        sound.stop();

                    } else {
                        save.soundOff = 0;
                        sound.play(0);
                    }
                    break;

                case 4:
                    if (save.vibrationOff == 0) {
                        save.vibrationOff = 1;
                    } else {
                        save.vibrationOff = 0;
                    }
                    break;
            }

        }
    }

    void chooseLanguage() {

        // With one language there is nothing to choose, so language 0 is stored without a menu.
        if (LanguageStrings.languageCount <= 1) {
            save.language = 0;
            save.save();
            return;
        }

        int language;

        do {

            beginMenu("");

            for (int k = 0; k < LanguageStrings.languageCount; k++) {
                addItem(LanguageStrings.languageNames[k], k);
            }
            menuScrollable = 0;
            menuHasHeader = 1;

            // Hash makes the menu show again, so a language must be picked to leave.
            language = runMenu(0);
        } while (language == -1);

        LanguageStrings.loadLanguage(language);
        save.language = language;
        save.save();
    }

    /**
     * Runs 8 frames. drawFade paints one row of every 8-row band, offset by fadeStep, so after 8
     * frames every row has been covered, either with the title image (target 1) or with the fill
     * colour.
     */
    void fadeTransition(int target, int color) {

        screenState = 3;
        fadeTarget = target;
        fadeColor = color;
        fadeStep = 0;

        for (; fadeStep < 8; fadeStep++) {
            tick();
        }
    }

    void drawTitle(Graphics g) {
        g.drawImage(titleImage, titleX, titleY, 0);
        g.drawImage(titleText, titleX, titleOffsetY, 0);
    }

    /**
     * The title text falls from just above the screen, starting at 6 pixels per frame and speeding
     * up by 2 each frame. Each floor hit reverses the speed and keeps 5/9 of it (20 becomes -11),
     * and the loop stops after the third hit.
     */
    void slideTitle() {
        screenState = 2;
        titleOffsetY = -titleText.getHeight();
        int k = 6;
        int l = 0;

        // падение надписи с тремя отскоками
        while (l < 3) {

            titleOffsetY += k;
            k += 2;
            if (titleOffsetY > 0) {
                titleOffsetY = 0;
                l++;
                k = -(k * 5 / 9);
            }
            tick();
        }
    }

    void drawSplash(Graphics g) {
        int k = splashImage.getHeight();
        int l = (super.screenWidth - splashImage.getWidth()) / 2;
        int i1 = (super.screenHeight - (splashImage.getHeight() + super.font.getHeight())) / 2;
        int j1;
        // Mode 0 draws the splash image row by row with random horizontal jitter scaled by
        // splashScroll; splashScroll falls from 25 to 0, so the image settles into place.
        if (splashMode == 0) {
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, super.screenWidth, super.screenHeight);
            for (int i = i1; i < i1 + k; i++) {
                j1 = l + (nextPositiveRandom() % 30 - 15) * splashScroll / 2;
                g.setClip(0, i, super.screenWidth, 1);
                g.drawImage(splashImage, j1, i1, 0);
            }

            g.setClip(0, 0, super.screenWidth, super.screenHeight);
        } else {
            g.setColor(0);
            j1 = (super.screenWidth - super.font.stringWidth(loadingText)) / 2;
            // Mode 1 reveals the caption one more character per frame below the image.
            g.drawSubstring(loadingText, 0, splashScroll, j1, i1 + k + 2, FONT_ANCHOR);
        }
    }

    void showSplash() {
        splashImage = loadImage("/synergenix.png");
        super.font = Font.getFont(0, 0, 0);
        screenState = 1;
        splashMode = 0;
        // 26 frames of settling jitter, then the caption is typed out character by character,
        // followed by a one-second hold.
        for (splashScroll = 25; splashScroll >= 0; splashScroll--) {
            tick();
        }

        splashMode = 1;
        for (splashScroll = 1; splashScroll <= loadingText.length(); splashScroll++) {
            tick();
        }

        splashImage = null;
        pause(1000);
    }

    public void run() {

        // Startup order: language 0 for the splash, the splash itself, the font, saved data and
        // sound. The fallback Handler replaces a sound player that reports it is not enabled, and
        // optionsMenu then hides the sound toggle. On first run (language -1) the language menu
        // appears after the title fades in.
        LanguageStrings.loadLanguage(0);
        resetTimer();
        showSplash();
        System.gc();
        initFont();
        save = new HighScores(super.screenHeight / super.fontHeight - 2 - 2);

        sound = new SoundPlayer();
        if (!sound.enabled) {
            sound = new Handler();
        }

        setScreen(0);
        fadeTransition(1, 0);
        if (save.language == -1) chooseLanguage();
        slideTitle();
        while (true) {

            setScreen(0);
            beginMenu(null);

            // Resume is offered only while a series is in progress; it calls playLevels directly,
            // which continues from the saved counters.
            if (save.gameInProgress != 0) {
                addItem(LanguageStrings.resumeGame, 0);
            }

            addItem(LanguageStrings.newGame, 1);
            addItem(LanguageStrings.highScoreTitle, 2);
            addItem(LanguageStrings.options, 3);
            addItem(LanguageStrings.exitGame, -1);
            menuMode = 1;

            switch (runMenu(0)) {
                case -1:
                    // Exiting saves, fades to the title image, shows the credits for up to 2
                    // seconds, fades to black and then ends the program.
                    save.save();
                    fadeTransition(1, 0);
                    showMessage(LanguageStrings.credits, false, 2000L);
                    sound.stop();
                    fadeTransition(0, 0);
                    midlet.exit();
                    return;

                case 0:
                    playCampaign();
                    break;

                case 1:
                    chooseNewGame();
                    break;

                case 2:
                    showRecords();
                    break;

                case 3:
                    optionsMenu();
                    break;
            }
        }
    }

    /**
     * Paints the current screen's scene as the backdrop for messages (state 10).
     */
    void drawCurrent(Graphics g) {
        switch (screen) {
            default:
                break;

            case 0:
                g.drawImage(titleImage, titleX, titleY, 0);
                break;

            case 1:
                drawGame(g);
                break;

            case 2:
                drawClubbing(g);
                break;

            case 3:
                drawRunner(g);
                break;
        }
    }

    void drawBorders(Graphics g) {

        if (borderSize > 0) {
            int h = super.screenHeight - borderSize;
            g.setColor(0);
            g.fillRect(0, 0, super.screenWidth, borderSize);
            g.fillRect(0, h, super.screenWidth, borderSize);
        }
    }

    void paintAll(Graphics g) {

        g.setClip(0, 0, super.screenWidth, super.screenHeight);
        drawCurrent(g);
        drawBorders(g);
    }

    /**
     * Shows text in pages inside a box inset 3 to 4 pixels from the edges; with borders, black
     * bars slide in and the box shrinks by 16 pixels at the top and bottom. The bottom edge is at
     * least 46. A fire press while text is being written ends the whole message.
     */
    void showMessage(String text, boolean withBorders, long timeout) {

        int i = 3;
        int j = 3;
        int k = super.screenWidth - 4;
        int l = super.screenHeight - 4;

        boolean keepGoing = true;
        int j3, k3;

        if (withBorders) {
            j += 16;
            l -= 16;
        }

        if (l < 46) l = 46;

        setWrapArea(i, j, k, l, text);
        screenState = 10;

        if (withBorders) {
            // выезд чёрных полос
            for (int j2 = 0; j2 < 16; j2 += 2) {
                borderSize = j2;
                tick();
            }
        }

        int pages = (lineCount + (linesPerPage - 1)) / linesPerPage;
        for (int l1 = 0; l1 < pages && keepGoing; l1++) {
            if (withBorders) {
                borderSize = 16;
            } else {
                borderSize = 0;
            }

            // A frame in state 10 repaints the scene and borders, which clears the previous page
            // before the next one is written.
            tick();

            int j2 = lineCount * l1 / pages;
            j3 = lineCount * (l1 + 1) / pages;
            k3 = j3 - j2;
            keepGoing = drawLines(j2, k3) == 1;

            if (keepGoing) {
                waitForKey(timeout);
            }
        }

        if (withBorders) {
            for (int i2 = 14; i2 >= 0; i2 -= 2) {
                borderSize = i2;
                tick();
            }
        }
    }

    /**
     * Writes lines centred vertically in the wrap area with the animated drawText; style value 38
     * includes bit 0x20, so fire skips the rest and makes this return 0.
     */
    int drawLines(int i, int j) {

        int k = wrapY + (wrapHeight - wrapY - j * super.fontHeight) / 2;

        for (int l = 0; l < j; l++) {
            int i1 = drawText(0, k + 1, lines[i + l], 0xffffff, 38);
            if (i1 == 0) {
                return 0;
            }
            k += super.fontHeight;
        }

        return 1;
    }

    /**
     * k and l are the right and bottom edges, not sizes, so the text width is k - i. The text is
     * split into at most 48 lines, the page size is capped at the line count, and the result is
     * the number of lines beyond one page.
     */
    int setWrapArea(int i, int j, int k, int l, String s) {
        wrapX = i;
        wrapY = j;
        wrapWidth = k;
        wrapHeight = l;
        lines = new String[48];
        lineWidths = new int[48];
        lineEnds = new int[48];

        int i1 = wrapWidth - wrapX;
        linesPerPage = (wrapHeight - wrapY) / super.fontHeight;
        lineCount = 0;

        int j1;
        // findLineBreak returns -1 at the end of the text, and the substring step drops the
        // consumed part, including its break character.
        while ((j1 = findLineBreak(s, i1)) > 0) {
            s = s.substring(j1);
        }

        if (linesPerPage > lineCount) {
            linesPerPage = lineCount;
        }

        wrapOffset = (wrapHeight - wrapY - (linesPerPage * super.fontHeight)) / 2;
        return lineCount - linesPerPage;

    }

    /**
     * Scans for break points (space, hyphen, '|', newline or the end of the text). When the text
     * up to a break point is wider than maxWidth, the line ends at the previous break point if
     * there is one; a single word wider than maxWidth becomes a line of its own. '|' and newline
     * always end a line.
     */
    int findLineBreak(String s, int maxWidth) {

        int i = 0;
        int j = -1;
        int k = 0;
        int splitSize = 0;

        do {
            char c;
            if (i >= s.length()) {
                c = '\0';
            } else {
                c = s.charAt(i);
            }

            if (c == ' ' || c == 0 || c == '|' || c == '-' || c == '\n') {

                String s1 = s.substring(0, i);
                int l = super.font.stringWidth(s1);
                if (l > maxWidth && j > -1) {
                    lines[lineCount] = s.substring(0, j);
                    lineEnds[lineCount] = j;
                    lineWidths[lineCount] = k;
                    lineCount++;
                    return (j + 1) - splitSize;
                }

                if (c == '\0' || c == '|' || c == '\n') {
                    lines[lineCount] = s.substring(0, i);
                    lineEnds[lineCount] = i;
                    lineWidths[lineCount] = l;
                    lineCount++;
                    if (c == '\0') {
                        return -1;
                    }
                    return i + 1;
                }

                j = i;
                k = l;
            }

            i++;
        } while (true);
    }

    void drawCaption(Graphics g) {
        drawText(g, textX, textY, charBuffer, textColor, FONT_BORDER);
    }

    /**
     * Types text two characters per frame: drawCaption draws only the latest chunk, at an x
     * position advanced by the width of the chunks before it. An odd-length string ends with a
     * one-character chunk. Returns 0 if style bit 0x20 is set and fire is pressed, otherwise 1,
     * and restores the caller's screenState.
     */
    int drawText(int textX1, int textY1, String text, int color, int scrollStyle) {

        int length = text.length();
        int prevState = screenState;
        screenState = 8;
        saveKeyState();

        if ((scrollStyle & FONT_CENTER) != 0) {
            // Alignment is worked out once for the whole string before typing starts; with
            // FONT_RIGHT, textX1 becomes a margin from the right edge.
            textX1 = ((super.screenWidth - super.font.stringWidth(text)) / 2) + textX1;
        }

        if ((scrollStyle & FONT_RIGHT) != 0) {
            textX1 = (super.screenWidth - super.font.stringWidth(text) - textX1) - 1;
        }

        textX = textX1;
        textY = textY1;
        textColor = color;

        // вывод по два символа за кадр
        for (int pos = 0; pos < length; pos += 2) {
            int count = 2;
            if (pos == length - 1) {
                count = 1;
            }
            charBuffer = text.substring(pos, pos + count);
            tick();

            if ((scrollStyle & 0x20) != 0) {
                if ((getPressedKeys() & KEYB_FIRE) != 0) {
                    screenState = prevState;
                    return 0;
                }
            }

            textX += super.font.stringWidth(charBuffer);
        }

        screenState = prevState;
        return 1;
    }

    void drawScreen(Graphics g) {
        // The current font is set before each frame, because drawSplash and drawText measure with
        // it.
        g.setFont(super.font);
        switch (screenState) {

            case 1:
                drawSplash(g);
                break;

            case 2:
                drawTitle(g);
                break;

            case 3:
                drawFade(g);
                break;

            case 4:
                drawMenu(g);
                break;

            case 5:
                drawGame(g);
                break;

            case 6:
                drawRunner(g);
                break;

            case 7:
                drawClubbing(g);
                break;

            case 8:
                drawCaption(g);
                break;

            case 9:
                drawStateContent(g);
                break;

            case 10:
                paintAll(g);
                break;
        }
    }

    /**
     * One frame: draw the current state into the buffer, show it and wait for the next frame slot.
     * Every animation loop in this class advances through this call.
     */
    void tick() {
        drawScreen(getGraphics());
        flushGraphics();
        waitFrame();
    }

    void drawFade(Graphics g) {
        // Covers only the row at fadeStep in each 8-row band; earlier frames' rows are left as
        // they are.
        for (int i = 0; i < super.screenHeight; i += 8) {

            if (fadeTarget == 1) {
                g.setClip(0, i + fadeStep, super.screenWidth, 1);
                g.drawImage(titleImage, titleX, titleY, 0);
            } else {
                g.setColor(fadeColor);
                g.fillRect(0, i + fadeStep, super.screenWidth, 1);
            }
        }
    }
}
