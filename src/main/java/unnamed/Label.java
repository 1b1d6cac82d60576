package unnamed;

/**
 * One line of narration or a quote: the key it belongs to, its text and its author.
 */
public final class Label
{
    public String key;
    public String text;
    public String author;

    public Label()
    {
        this("", "", "");
    }

    public Label(String key, String text, String author)
    {
        // Null becomes "", so no field is ever null after construction.
        this.key = key == null ? "" : key;
        this.text = text == null ? "" : text;
        this.author = author == null ? "" : author;
    }
}
