package app.home.page;

/**
 * A page that hosts views of its own, such as the tab row of the orders page.
 */
public interface ViewHost {
}
