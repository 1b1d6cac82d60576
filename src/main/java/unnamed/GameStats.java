package unnamed;

public final class GameStats {
    public boolean soundMuted = false;
    boolean tutorialDone = false;
    public long totalScore;
    public long highScore;
    public long coins;

    /**
     * Writes every setting and score to fixed slot offsets, then slot 1, then flushes.
     */
    public final void saveStats() {
        PlayScreen game = PlayScreen.getInstance();
        SaveData data = SaveData.getInstance();
        data.load();
        FontUtils.write(game.musicOn ? 1 : 0, 2);
        FontUtils.write(game.sfxOn ? 1 : 0, 6);
        FontUtils.write(ImageRegistry.nowMillis(), 1074);
        FontUtils.write(this.totalScore, 1090);
        FontUtils.write(this.highScore, 1106);
        FontUtils.write(this.coins, 1122);

        // Points are stored divided by 20, so any remainder below 20 is dropped.
        FontUtils.write(game.progress.points / 20, 10);
        FontUtils.write(game.progress.level, 14);
        FontUtils.write(game.progress.moves, 18);
        FontUtils.write(game.stageIndex, 22);
        FontUtils.write(game.vibrationOn ? 1 : 0, 26);
        FontUtils.write(game.hintCount, 30);
        FontUtils.write(game.starCount, 34);
        FontUtils.write(game.lives, 38);

        FontUtils.write(game.progress.combo, 1138);
        FontUtils.write(game.progress.maxCombo, 1154);

        FontUtils.write(game.hintsUsed, 42);
        FontUtils.write(game.bonus, 46);

        FontUtils.write(game.autoHint ? 1 : 0, 50);
        FontUtils.write(game.skipIntro ? 1 : 0, 54);
        FontUtils.write(game.fastMode ? 1 : 0, 58);
        FontUtils.write(game.showTimer ? 1 : 0, 62);
        FontUtils.write(game.darkMode ? 1 : 0, 66);

        FontUtils.write(this.soundMuted ? 1 : 0, 74);
        FontUtils.write(this.tutorialDone ? 1 : 0, 70);

        // String slots sit 1024 apart (1186, 2210, 3234, 4258), while the long slots above sit 16
        // apart.
        FontUtils.write(game.title, 1186);
        FontUtils.write(game.dataA, 2210);
        FontUtils.write(game.dataB, 3234);
        FontUtils.write(game.dataC, 4258);

        int flagValue = 1;
        int flagSlot = 1;
        // Slot 1 is written last, after all other values.
        FontUtils.write(true, 1);
        FontUtils.flush();
    }
}
