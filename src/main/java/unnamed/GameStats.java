package unnamed;

/**
 * Collects settings and progress from Game, its toolbar and this object, writes each value at a
 * fixed offset with FontUtils.write, then flushes once at the end. Flags and small counters sit 4
 * apart from offset 2 to 74. The long values sit 16 apart from 1074 to 1154. The last four fields
 * sit 1024 apart from 1186 to 4258.
 */
public final class GameStats {
    public boolean soundMuted = false;
    boolean tutorialDone = false;
    public long totalScore;
    public long highScore;
    public long coins;

    public final void saveStats() {
        Game game = Game.getInstance();
        SaveData data = SaveData.getInstance();
        data.load();
        FontUtils.write(game.musicOn ? 1 : 0, 2);
        FontUtils.write(game.sfxOn ? 1 : 0, 6);
        FontUtils.write(ImageRegistry.nowMillis(), 1074);
        FontUtils.write(this.totalScore, 1090);
        FontUtils.write(this.highScore, 1106);
        FontUtils.write(this.coins, 1122);

        // Stored in units of 20 ticks. Integer division drops the remainder, so 59 is saved as 2.
        FontUtils.write(game.toolbar.hintTimer / 20, 10);
        FontUtils.write(game.toolbar.hintsUsed, 14);
        FontUtils.write(game.toolbar.mistakes, 18);
        FontUtils.write(game.episode, 22);
        FontUtils.write(game.kidsSafe ? 1 : 0, 26);
        FontUtils.write(game.level, 30);
        FontUtils.write(game.savedCode, 34);
        FontUtils.write(game.maxStage, 38);

        FontUtils.write(game.toolbar.elapsedTime, 1138);
        FontUtils.write(game.toolbar.lastHintTime, 1154);

        FontUtils.write(game.hintLevel, 42);
        FontUtils.write(game.stageCounter, 46);

        FontUtils.write(game.soundOn ? 1 : 0, 50);
        FontUtils.write(game.skipIntro ? 1 : 0, 54);
        FontUtils.write(game.gamesUnlocked ? 1 : 0, 58);
        FontUtils.write(game.finishFlag ? 1 : 0, 62);
        FontUtils.write(game.extraUnlocked ? 1 : 0, 66);

        FontUtils.write(this.soundMuted ? 1 : 0, 74);
        FontUtils.write(this.tutorialDone ? 1 : 0, 70);

        FontUtils.write(game.title, 1186);
        FontUtils.write(game.featuredIcon, 2210);
        FontUtils.write(game.storeId, 3234);
        FontUtils.write(game.gameTag, 4258);

        // Offset 1 is written after every other value, just before the single flush.
        FontUtils.write(true, 1);
        FontUtils.flush();
    }
}
