package unnamed;

import java.util.Vector;
import java.lang.reflect.Field;
import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;
import javax.microedition.lcdui.Image;
import org.junit.Test;

public class ExploreTest extends GameHarness {
    static Object get(Object o, String f) throws Exception { if (true) return field(o, f);
        Field fl = o.getClass().getDeclaredField(f); fl.setAccessible(true); return fl.get(o);
    }
    static void shot(String name) throws Exception {
        Image img = Image.createImage(240, 320);
        synchronized (game) { game.paint(img.getGraphics()); }
        int[] px = new int[240 * 320];
        img.getRGB(px, 0, 240, 0, 0, 240, 320);
        BufferedImage b = new BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB);
        b.setRGB(0, 0, 240, 320, px, 0, 240);
        ImageIO.write(b, "png", new java.io.File("/tmp/shots/" + name + ".png"));
    }
    static void p(String s) { System.out.println("EXPLORE " + s + " screen=" + game.screenId + " solved=" + game.solvedCount + "/" + game.totalCount); }
    static GroupNode tile(NavigationPage nav, String name) throws Exception {
        Vector t = (Vector) get(nav, "tiles");
        for (int i = 0; i < t.size(); i++) { GroupNode g = (GroupNode) t.elementAt(i); if (g.model.name.equals(name)) return g; }
        return null;
    }
    static void tapNode(Transform n) { tap((int) (n.x + n.width / 2), (int) (n.y + n.height / 2)); }
    static SpriteNode item(SelectableTree t, String name) {
        for (int i = 0; i < t.children.size(); i++) { SpriteNode s = (SpriteNode) t.children.elementAt(i); if (s.data.title.equals(name)) return s; }
        return null;
    }

    @Test
    public void explore() throws Exception {
        new java.io.File("/tmp/shots").mkdirs();
        start();
        frames(50);
        shot("01menu"); p("menu");
        tap(112 + 20, 179 + 20); frames(10); p("after play tap"); shot("02teaser");
        Thread.sleep(1200); frames(30);
        tap(120, 320 - 65); frames(30); p("after skip"); shot("03screen1");
        Vector t = (Vector) get(game.mainNav, "tiles");
        for (int i = 0; i < t.size(); i++) { GroupNode g = (GroupNode) t.elementAt(i); p("tile " + g.model.name + " " + g.x + "," + g.y + " " + g.width); }
        GroupNode w = tile(game.mainNav, "Water");
        if (w == null) w = (GroupNode) t.elementAt(0);
        tapNode(w); frames(20); p("after group1"); shot("04group1");
        NavigationPage nav = (NavigationPage) game.currentScene;
        Vector t2 = (Vector) get(nav, "tiles");
        for (int i = 0; i < t2.size(); i++) { GroupNode g = (GroupNode) t2.elementAt(i); p("tile2 " + g.model.name + " " + g.x + "," + g.y); }
        GroupNode a = tile(nav, "Air");
        if (a != null) tapNode(a);
        frames(20); p("after group2"); shot("05both");
        nav = (NavigationPage) game.currentScene;
        SelectableTree l = (SelectableTree) get(nav, "leftPanel"), r = (SelectableTree) get(nav, "rightPanel");
        p("left " + l.children.size() + " right " + r.children.size());
        SpriteNode s1 = item(l, "Water"); if (s1 == null) s1 = item(r, "Water");
        SpriteNode s2 = item(l, "Air"); if (s2 == null) s2 = item(r, "Air");
        p("items " + s1 + " " + s2);
        if (s1 != null && s2 != null) {
            tapNode(s1); tapNode(s2);
            for (int i = 0; i < 12; i++) { frames(10); p("combine"); if (i == 2) shot("06combine"); if (i==6) shot("07result"); }
            shot("08after");
        }
        p("log " + game.avatar.rows.size());
    }
}
