package app.menu;

public interface RawJsonValue {
    String getRawText();
}
