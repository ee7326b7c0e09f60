package app.base.ui.core;

/** The state a screen keeps of its own (a group chat's, ...), apart from its views. */
public class AppState {
}
