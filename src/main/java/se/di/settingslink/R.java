package se.di.settingslink;

public final class R {

    private R() {
    }
}
