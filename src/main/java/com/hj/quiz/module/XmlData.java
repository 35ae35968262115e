package com.hj.quiz.module;

import android.content.Context;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The bundled content file assets/content.xml. Each book is a Category named by its title whose
 * readings are its topics; each topic is a Category whose readings are its pages. A page is a
 * UserProfile: name is the title, remark the type, avatar the audio file, address the body.
 */
public final class XmlData
{
  private String version;
  private String source;
  private String size;
  private List books = new ArrayList();

  /**
   * On any failure the trace is printed and whatever was read so far is returned. Fields may then
   * be null, and books may be short or empty.
   */
  public static XmlData parse(Context context)
  {
    XmlData data = new XmlData();
    try
    {
      InputStream in = context.getAssets().open("content.xml");
      Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
      in.close();
      data.version = root.getAttribute("version");
      data.source = root.getAttribute("source");
      data.size = root.getAttribute("size");
      // getElementsByTagName matches all descendants, not only direct children. So nested "book",
      // "topic" and "page" elements are all picked up.
      NodeList bookNodes = root.getElementsByTagName("book");
      for (int i = 0; i < bookNodes.getLength(); i++)
        data.books.add(read((Element)bookNodes.item(i), "topic"));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return data;
  }

  // a book (children "topic") or a topic (children "page")
  private static Category read(Element element, String childTag)
  {
    Category category = new Category();
    category.setName(element.getAttribute("title"));
    List children = new ArrayList();
    NodeList nodes = element.getElementsByTagName(childTag);
    for (int i = 0; i < nodes.getLength(); i++)
    {
      Element child = (Element)nodes.item(i);
      if (childTag.equals("topic"))
      {
        children.add(read(child, "page"));
        continue;
      }
      UserProfile page = new UserProfile();
      page.setName(child.getAttribute("title"));
      page.setRemark(child.getAttribute("type"));
      // A missing audio attribute becomes null rather than "", so ContentModule builds no audio
      // path for that page.
      page.setAvatar(child.hasAttribute("audio") ? child.getAttribute("audio") : null);
      // Trimming keeps the element's surrounding whitespace from becoming empty first and last
      // lines.
      page.setAddress(child.getTextContent().trim());
      children.add(page);
    }
    category.setReadings(children);
    return category;
  }

  public final String getVersion()
  {
    return this.version;
  }

  public final String getSource()
  {
    return this.source;
  }

  public final String getSize()
  {
    return this.size;
  }

  public final List getBooks()
  {
    return this.books;
  }
}
