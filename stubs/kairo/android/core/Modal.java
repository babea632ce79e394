// Stand-in for the game's engine: marks a form opened over the current one.
package kairo.android.core;

public interface Modal {
}
