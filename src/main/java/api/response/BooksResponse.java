/*
 * Gson-mapped holder for the JSON "books" array; the list stays null until that field is read or
 * set.
 */
package api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BooksResponse {

	@Expose
	@SerializedName("books")
	private List<Book> books = null;

	public List<Book> getBooks() {
		return books;
	}

	public void setBooks(List<Book> books) {
		this.books = books;
	}

}
