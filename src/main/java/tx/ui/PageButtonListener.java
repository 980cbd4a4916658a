/*
 * Action bound to one page label of a ShopWindow grid panel; running it shows the page index it
 * was created with.
 */
package tx.ui;

class PageButtonListener implements Action {
    final ShopWindow.ItemGridPanel page;
    private final int pageIndex;

    PageButtonListener(ShopWindow.ItemGridPanel page, int pageIndex) {
        this.page = page;
        this.pageIndex = pageIndex;
    }

    public void run(Event event) {
        page.showPage(pageIndex);
    }

}
