/**
 * Holds every player-facing text of the game as static fields, which act as one shared table for
 * the current language. loadLanguage(index) refills the whole table in one pass. It first
 * allocates fresh arrays for the indexed groups (event names, attempt names, event descriptions
 * and praise texts). A single switch branch then assigns every field and every array slot. Until
 * the first call, all text fields and arrays are null, so it must run before any screen reads
 * them, and again after each language change. languageNames stays fixed and offers the five
 * entries whose positions 0 to 4 are passed in as the index.
 */
class LanguageStrings {
    /**
     * Starts at 1 and is neither read nor changed by loadLanguage.
     */
    static int languageCount = 1;
    /**
     * Five display names at positions 0 to 4. Passing a position to loadLanguage picks a branch: 0
     * reaches the default branch and 1 to 4 reach their own cases. These names are not replaced
     * when the language changes.
     */
    static String[] languageNames = {"Русский", "Svenska", "Spanska", "Franska", "Tyska"};
    /**
     * Each of these fields is null until loadLanguage runs. Every branch assigns all of them, so
     * after any call none is left null, and a later call overwrites each one.
     */
    static String resumeGame, newGame, options, exitGame;
    /**
     * Sound, vibration and help each have two separate strings, an off text and an on text, rather
     * than one label plus a state word.
     */
    static String soundOff, soundOn;
    static String vibrationOff, vibrationOn;
    static String yes, no;
    static String helpOff, helpOn;
    /**
     * continueGame, resumeGame and resumeButton are separate fields, so editing one text never
     * changes the others, even where a branch gives them the same wording.
     */
    static String back, continueGame, play, goToMenu;
    static String pause, resumeButton;
    /**
     * In every branch, playersLabel ends in a colon for use in front of a value, while players has
     * no colon.
     */
    static String players, playersLabel, enterName, player;
    /**
     * eventNames has four slots. Slot 0 is the choice covering all events and slots 1 to 3 are the
     * single events, so its indices sit one above those of eventDescriptions.
     */
    static String nextEventLabel, eventLabel, eventNames[];
    static String blockCountPrompt;
    static String attemptNames[];
    static String scoreLabel;
    static String totalScoreLabel;
    static String highScoreLabel;
    static String highScoreTitle;
    static String eventResultTitle;
    static String totalResultTitle;
    static String finalResultTitle;
    /**
     * Three slots, one per single event, with no entry for the all-events choice. Description i
     * belongs to eventNames[i + 1]; for example, eventDescriptions[0] explains the pig throw named
     * in eventNames[1].
     */
    static String eventDescriptions[];
    static String credits;
    /**
     * Five verdicts, ordered in every branch from mockery at slot 0 to top praise at slot 4.
     * Turning a result into a slot from 0 to 4 happens outside this class.
     */
    static String praiseTexts[];
    static String resetRecords;
    static String language;
    static String newRecord;

    /**
     * Replaces the whole language table. All fields are static and shared, so the new texts are
     * seen by every reader from this point on.
     */
    static void loadLanguage(int index) {
        // New arrays are made on every call instead of reusing the old ones. Any array reference
        // fetched before a language switch keeps the old texts, so read the fields again after
        // calling. The sizes 4, 3, 3 and 5 are set only here, and every branch fills each slot, so
        // a branch that skipped one would leave a null entry.
        eventNames = new String[4];
        attemptNames = new String[3];
        eventDescriptions = new String[3];
        praiseTexts = new String[5];
        // Worked example: loadLanguage(1) runs case 1. loadLanguage(0), loadLanguage(-1) or
        // loadLanguage(9) match no case label and land in default. An out-of-range index therefore
        // gives the default texts, not an exception.
        switch (index) {
            // default sits first in the text, but Java still takes it only when no case label
            // matches. Because it comes first, it needs its own break to keep it from running on
            // into case 1.
            default:
                        resumeGame = "Продолжить игру";
                        newGame = "Новая игра";
                        options = "Опции";
                        soundOff = "Звук: выкл";
                        soundOn = "Звук: вкл";
                        vibrationOff = "Вибрация: выкл";
                        vibrationOn = "Вибрация: вкл";
                        resetRecords = "Сбросить рекорды";
                        yes = "Да";
                        no = "Нет";
                        helpOff = "Помощь: выкл";
                        helpOn = "Помощь: вкл";
                        back = "Назад";
                        continueGame = "Продолжить";
                        play = "Играть";
                        goToMenu = "Выйти";
                        pause = "Пауза";
                        resumeButton = "Продолжить";
                        players = "Игроки";
                        playersLabel = "Игроки:";
                        enterName = "Введите имя";
            player = "Игрок";
            totalScoreLabel = "Общий счёт:";
            // In every branch, scoreLabel ends with a space so that a number can be appended
            // directly.
            scoreLabel = "Счёт: ";
            eventResultTitle = "Результат события";
            totalResultTitle = "Общий результат";
            finalResultTitle = "Конечный результат";
            exitGame = "Выход";
            highScoreTitle = "Рекорды";
            highScoreLabel = "Рекорды:";
                        nextEventLabel = "Следующее событие:";
                        eventLabel = "Событие:";
            // Slot 0 is the all-events choice. Slots 1 to 3 list the events in the same order as
            // eventDescriptions 0 to 2.
            eventNames[0] = "Все";
            eventNames[1] = "Бросок свиньи";
            eventNames[2] = "Охрана рыбы";
            eventNames[3] = "Разбивание льда";
                        blockCountPrompt = "Количество блоков";
            // The attempt texts are indexed by attempt number from 0, so a third attempt reads
            // attemptNames[2].
            attemptNames[0] = "Первая попытка";
            attemptNames[1] = "Вторая попытка";
            attemptNames[2] = "Третья попытка";
            // The compiler folds these + joined literals into one constant. A space must sit on
            // one side of every joint, or the last word of one fragment runs into the first word
            // of the next.
            eventDescriptions[0] = "Бросьте свинью насколько сможете. " +
                  "Запустите и остановите метры используя кнопку джойстика. " +
                  "Первый метр показывает мощность, второй угол. " +
                  "Нажмите на кнопку джостика прежде, чем бросить, " +
                  "это даст дополнительную скорость.";
            eventDescriptions[1] = "Используйте ваш удар викинга, чтобы остановить тюленя," +
                  " который пытается захватить вашу рыбу. " +
                  "Управляйте викингом верх, вниз, влево и вправо. " +
                  "Вы получите штраф если ударите свою жену.";
            eventDescriptions[2] = "Используйте ваш сигнал оснащённый в каску Викинга, " +
                  "чтобы разбить ледяные блоки. Нажмите кнопку джойстика, чтобы приобрести скорость." +
                  " Нажмите вниз чтобы опустить вашу голову. " +
                  "Вы сами выбираете количество ледяных блоков. Вы получите премию если сломаете их всех, " +
                  "так что не будьте жадным.";
            credits = "Viking Winter Games 1005\n\n" +
                  "(c) Example " +
                  "Studio\n\nПеревод выполнил\n-=_xx_=- [translator@mail.example]";
            // Slot 0 mocks the result and slot 4 praises it most, the same order used by the other
            // branches.
            praiseTexts[0] = "Вы шутите?";
            praiseTexts[1] = "Вы могли бы лучше";
            praiseTexts[2] = "Это было хорошо";
            praiseTexts[3] = "Вы Викинг";
            praiseTexts[4] = "Тор гордиться";
                        language = "Язык";
                        newRecord = "Новый рекорд";
                        // This break is required. Without it, the default path would fall through
                        // into case 1 and overwrite every field just set with the texts of case 1.
                        break;
            // Case 1 assigns the same set of fields and array slots as default, with its own
            // texts; the label here agrees with languageNames[1].
            case 1: // Swedish
                        resumeGame = "Fortsatt";
                        newGame = "Nytt spel";
                        options = "Installningar";
                        soundOff = "Ljud: av";
                        soundOn = "Ljud: pa";
                        vibrationOff = "Vibration: av";
                        vibrationOn = "Vibration: pa";
                        resetRecords = "Nollstall";
                        yes = "Ja";
                        no = "Nej";
                        helpOff = "Hjalp: av";
                        helpOn = "Hjalp: pa";
                        back = "Tillbala";
                        continueGame = "Fortsatt";
                        play = "Spela";
                        goToMenu = "Ga till menyn";
                        pause = "Пауза";
                        resumeButton = "Fortsatt";
                        players = "Spelare";
                        playersLabel = "Spelare:";
                        enterName = "Ange namn";
            player = "Spelare";
            totalScoreLabel = "Total poong: ";
            scoreLabel = "Poang: ";
            eventResultTitle = "Resultat for gren:";
            totalResultTitle = "Resultat totalt:";
            finalResultTitle = "Slutgiltigt resultat";
            exitGame = "Avsluta";
            highScoreTitle = "Basta spelare";
            highScoreLabel = "Basta spelare:";
                        nextEventLabel = "Nasta gren:";
                        eventLabel = "Gren:";
            // The slot layout is the same as in default: all events at 0, then the three single
            // events.
            eventNames[0] = "Alla";
            eventNames[1] = "Griskastning";
            eventNames[2] = "Salklubbning";
            eventNames[3] = "Isbrytning";
                        blockCountPrompt = "Antal isblock?";
            attemptNames[0] = "Forsta forsoket";
            attemptNames[1] = "Andra forsoket";
            attemptNames[2] = "Sista forsoket";
            // The same slot order applies as in default: 0 is the pig throw, 1 the seal event and
            // 2 the ice-block event.
            eventDescriptions[0] = "Malet med denna gren ar att kasta en gris sa langt som mojligt." +
                  "Tryck pa matarna for onskad kraft och hojd. "+
                  "Ett knapptryck straxt innan du kastar ivag grisen ger ytterligare kraft.";
            eventDescriptions[1] = "Anvand din vikingklubba for att stoppa de hungriga salarna " +
                  "fran att stjala din fisk. " +
                  "Sla med klubban genom att anvanda piltangenterna. " +
                  "Undvik att sla den snygga sjojungfrun.";
            eventDescriptions[2] = "Ha sonder isblock med hjalp av din vikingahjalm. " +
                  "Tryck pa knappen so fort som mojligt for att oka hastigheten. " +
                  "Tryck nedat for att boja ned huvudet. " +
                  "Om du far ned alla isblock far du en bonus.";
            credits = "Viking Winter Games 1005\n\n" +
                  "(c) Example " +
                  "Studio\n\nПеревод выполнил\n-=_xx_=- [translator@mail.example]";
            // Verdicts run from worst at 0 to best at 4, so the same score-to-slot mapping works
            // for every language.
            praiseTexts[0] = "Haha, valdigt illa";
            praiseTexts[1] = "Illa, jobba lite";
            praiseTexts[2] = "Det var ok";
            praiseTexts[3] = "Snyggt jobbat";
            praiseTexts[4] = "Varldsklass";
                        language = "Sprak";
                        newRecord = "Nytt rekord";
                        // Ends case 1. Removing it would let case 1 run on and be overwritten by
                        // case 2.
                        break;
            // Case 2 assigns the full field set again. Case 3 carries the same texts, each as its
            // own literal, so a wording change must be made in both branches.
            case 2:
                        resumeGame = "Reesume game";
                        newGame = "Newe game";
                        options = "Optieons";
                        soundOff = "Soeund: off";
                        soundOn = "Souend: on";
                        vibrationOff = "Viberation: off";
                        vibrationOn = "Vibraetion: on";
                        resetRecords = "Сбросить рекорды";
                        yes = "Ja";
                        no = "Nej";
                        helpOff = "Heeelp: off";
                        helpOn = "Helpe: on";
                        back = "Baeck";
                        continueGame = "Conetinue";
                        play = "Plaey";
                        goToMenu = "Queit to menu";
                        pause = "Pauese";
                        resumeButton = "Resueme";
                        players = "Playeres";
                        playersLabel = "Playerse:";
                        enterName = "Eneter name";
            player = "Pltyuayer";
            totalScoreLabel = "Total score: ";
            scoreLabel = "Scyore: ";
            eventResultTitle = "Eveyynt result";
            totalResultTitle = "Totaly result";
            finalResultTitle = "Final yresult";
            exitGame = "Exeit";
            highScoreTitle = "Highsecore";
            highScoreLabel = "Highsecore:";
                        nextEventLabel = "Nexty event:";
                        eventLabel = "Eveynt:";
            eventNames[0] = "Alyyl";
            eventNames[1] = "Pigtyyhrow";
            eventNames[2] = "Sealclyub";
            eventNames[3] = "Icebreyyak";
                        blockCountPrompt = "Numyber of blocks?";
			// Three attempts, with slot 2 as the final one, the same as in the other branches.
			attemptNames[0] = "Firyst attempt";
			attemptNames[1] = "Secyond attempt";
			attemptNames[2] = "Lasyt attempt";
            eventDescriptions[0] = "The goayl is to throw the pig as far away as you can. " +
                  "Use the fire button to start and stop the meters to get the desired speed and angle. " +
                  "A keypress just before you throw gives an extra speed boost.";
            eventDescriptions[1] = "Use yoyur viking club to stop the hungry seals from taking your " +
                  "fish. Control the viking using the arrow buttons. Avoid hitting the lovely mermaids.";
            eventDescriptions[2] = "Knock ydown iceblocks using your robust head. " +
                  "Press the button as fast as you can to gain speed. Press down to lower your head. " +
                  "If you break all the iceblocks, you'll get a nice bonus.";
            // Same block layout as the other credits texts, with "\n\n" between the blocks.
            credits = "Viking Winter Games 1005\n\n" +
                  "(c) Example Studio\n\n" +
                  "Перевод выполнил\n-=_xx_=- [translator@mail.example]";
			praiseTexts[0] = "Haha, yvery bad";
			praiseTexts[1] = "Poor, tyry harder";
			praiseTexts[2] = "That ways ok";
			praiseTexts[3] = "Good jyob";
			praiseTexts[4] = "You'rey awesome";
                        language = "Язык";
                        newRecord = "Nyftt rekorfdg";
                        // Ends case 2. Without it, case 3 would run and replace every text.
                        break;
            // Case 3 assigns the same fields and array slots as case 2, with the same texts, one
            // line at a time.
            case 3:
                        resumeGame = "Reesume game";
                        newGame = "Newe game";
                        options = "Optieons";
                        soundOff = "Soeund: off";
                        soundOn = "Souend: on";
                        vibrationOff = "Viberation: off";
                        vibrationOn = "Vibraetion: on";
                        yes = "Ja";
                        no = "Nej";
                        resetRecords = "Сбросить рекорды";
                        helpOff = "Heeelp: off";
                        helpOn = "Helpe: on";
                        back = "Baeck";
                        continueGame = "Conetinue";
                        play = "Plaey";
                        goToMenu = "Queit to menu";
                        pause = "Pauese";
                        resumeButton = "Resueme";
                        players = "Playeres";
                        playersLabel = "Playerse:";
                        enterName = "Eneter name";
            player = "Pltyuayer";
            totalScoreLabel = "Total score: ";
            scoreLabel = "Scyore: ";
            eventResultTitle = "Eveyynt result";
            totalResultTitle = "Totaly result";
            finalResultTitle = "Final yresult";
            exitGame = "Exeit";
            highScoreTitle = "Highsecore";
            highScoreLabel = "Highsecore:";
                        nextEventLabel = "Nexty event:";
                        eventLabel = "Eveynt:";
            eventNames[0] = "Alyyl";
            eventNames[1] = "Pigtyyhrow";
            eventNames[2] = "Sealclyub";
            eventNames[3] = "Icebreyyak";
                        blockCountPrompt = "Numyber of blocks?";
            attemptNames[0] = "Firyst attempt";
            attemptNames[1] = "Secyond attempt";
            attemptNames[2] = "Lasyt attempt";
            // The fragments are joined at compile time; the spaces that end each fragment keep the
            // sentences apart.
            eventDescriptions[0] = "The goayl is to throw the pig as far away as you can. " +
                  "Use the fire button to start and stop the meters to get the desired speed and angle. " +
                  "A keypress just before you throw gives an extra speed boost.";
            eventDescriptions[1] = "Use yoyur viking club to stop the hungry seals from taking your " +
                  "fish. Control the viking using the arrow buttons. Avoid hitting the lovely mermaids.";
            eventDescriptions[2] = "Knock ydown iceblocks using your robust head. " +
                  "Press the button as fast as you can to gain speed. Press down to lower your head. " +
                  "If you break all the iceblocks, you'll get a nice bonus.";
            credits = "Viking Winter Games 1005\n\n" +
                  "(c) Example Studio\n\n" +
                  "Перевод выполнил\n-=_xx_=- [translator@mail.example]";
            praiseTexts[0] = "Haha, yvery bad";
            praiseTexts[1] = "Poor, tyry harder";
            praiseTexts[2] = "That ways ok";
            praiseTexts[3] = "Good jyob";
            praiseTexts[4] = "You'rey awesome";
                        language = "Язык";
                        newRecord = "Nyftt rekorfdg";
                        // Ends case 3, so index 3 never reaches the assignments of case 4.
                        break;
            // Case 4 is the highest index with its own branch. languageNames has exactly five
            // entries, so every position taken from it reaches a branch: 0 through default, 1 to 4
            // through their cases.
            case 4:
                        resumeGame = "Reesaume game";
                        newGame = "Newe game";
                        options = "Optaieons";
                        soundOff = "Soeund: off";
                        soundOn = "Soauend: on";
                        vibrationOff = "Viberation: off";
                        vibrationOn = "Vibraetion: on";
                        yes = "Ja";
                        no = "Nej";
                        resetRecords = "Сбросить рекорды";
                        helpOff = "Heeelp: off";
                        helpOn = "Helape: on";
                        back = "Baeck";
                        continueGame = "Conetinue";
                        play = "Plaaey";
                        goToMenu = "Queit to menu";
                        pause = "Pauese";
                        resumeButton = "Resueme";
                        players = "Playeres";
                        playersLabel = "Playerse:";
                        enterName = "Eneter name";
            player = "Platyuayer";
            totalScoreLabel = "Total score: ";
            scoreLabel = "Scyore: ";
            eventResultTitle = "Eveyynt result";
            totalResultTitle = "Totaly result";
            finalResultTitle = "Finaal yresult";
            exitGame = "Exaeit";
            highScoreTitle = "Highsecore";
            highScoreLabel = "Highsecore:";
                        nextEventLabel = "Nexty event:";
                        eventLabel = "Eveynt:";
            eventNames[0] = "Alyyal";
            eventNames[1] = "Pigtyyhrow";
            eventNames[2] = "Sealclyub";
            eventNames[3] = "Icebreyyak";
                        blockCountPrompt = "Numyber of blocks?";
            attemptNames[0] = "Firyst attempt";
            attemptNames[1] = "Secyond attempt";
            attemptNames[2] = "Lasayt attempt";
            // Again slot 0 is the pig throw, 1 the seal event and 2 the ice-block event, matching
            // eventNames 1 to 3.
            eventDescriptions[0] = "The goayal is to throw the pig as far away as you can. " +
                  "Use the fire button to start and stop the meters to get the desired speed and angle. " +
                  "A keypress just before you throw gives an extra speed boost.";
            eventDescriptions[1] = "Use yaoyur viking club to stop the hungry seals from taking your fish. " +
                  "Control the viking using the arrow buttons. Avoid hitting the lovely mermaids.";
            eventDescriptions[2] = "Knock ydown iceblocks using your robust head. " +
                  "Press the button as fast as you can to gain speed. Press down to lower your head. " +
                  "If you break all the iceblocks, you'll get a nice bonus.";
            credits = "Viking Winter Games 1005\n\n" +
                  "(c) Example Studio\n\n" +
                  "Перевод выполнил\n-=_xx_=- [translator@mail.example]";
            // The five verdicts keep the order from worst to best, so slot indices mean the same
            // thing in every branch.
            praiseTexts[0] = "Haha, yvaery bad";
            praiseTexts[1] = "Poaor, tyry harder";
            praiseTexts[2] = "Thaat ways ok";
            praiseTexts[3] = "Gooad jyob";
            praiseTexts[4] = "You'raey awesome";
                        language = "Язык";
                        newRecord = "Nyftt rekorfdg";
                        // The last break only ends the switch. The method then returns, with every
                        // field and slot set by exactly one branch.
                        break;
        }
    }
}
