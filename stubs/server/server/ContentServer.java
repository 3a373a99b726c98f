// Stand-in for the trainer's content server (stubs/, see README). It serves the scripts under
// /SLPhpApplCalls47android/ that XBaseNetworking posts to, from the data in stubs/server/books.xml,
// on 127.0.0.1 only. Start: java stubs/server/server/ContentServer.java [PORT [DATA]]
// (from the project folder; PORT 8765, DATA stubs/server/books.xml). Registered devices and the
// items received are kept in memory and logged.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ContentServer {
    public static final String PATH = "/SLPhpApplCalls47android/";

    private final Document data;
    private final Set<Integer> devices = new HashSet<>();
    private final Set<Integer> fraudDevices = new HashSet<>();
    private final Map<String, List<Element>> received = new HashMap<>();
    private int lastSomeID = 1000;

    ContentServer(Document data) {
        this.data = data;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/books.xml");
        HttpServer server = start(port, data);
        System.out.println("Content server stand-in: http://127.0.0.1:" + server.getAddress().getPort() + PATH);
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free one. */
    public static HttpServer start(int port, Path dataFile) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setCoalescing(true);
        factory.setIgnoringComments(true);
        ContentServer content = new ContentServer(factory.newDocumentBuilder().parse(dataFile.toFile()));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, content::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String script = exchange.getRequestURI().getPath().substring(PATH.length());
        Map<String, String> params = readForm(exchange);
        Document reply;
        try {
            reply = answer(script, params);
        } catch (Exception e) {
            reply = error("BadRequest", script + ": " + e.getMessage(), e.getClass().getSimpleName());
        }
        Element root = reply.getDocumentElement();
        log(script + " " + params.keySet() + " -> " + root.getAttribute("Status") + " " + root.getAttribute("ErrorTextPhp"));
        byte[] body = serialize(reply, true).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    synchronized Document answer(String script, Map<String, String> params) throws Exception {
        switch (script) {
            case "getsome.php": {
                int someID = ++lastSomeID;
                devices.add(someID);
                log("registered device " + someID + " (AppID " + params.get("AppID") + ", AppLevel " + params.get("AppLevel") + ", Test " + params.get("Test") + ")");
                Document reply = ok();
                reply.getDocumentElement().setAttribute("someID", String.valueOf(someID));
                return reply;
            }
            case "getessentials.php": {
                Document reply = ok();
                List<Element> sources = sources(params);
                Set<String> series = new HashSet<>();
                Set<String> publishers = new HashSet<>();
                for (Element source : sources) {
                    series.add(source.getAttribute("series"));
                    publishers.add(source.getAttribute("publisher"));
                }
                addList(reply, "HelpList", items("HelpItem", "content"));
                addList(reply, "SeriesList", matching(items("SeriesItem", null), "seriesID", series));
                addList(reply, "PublisherList", matching(items("PublisherItem", null), "publisherID", publishers));
                List<Element> sourceItems = new ArrayList<>();
                for (Element source : sources) sourceItems.add(renamed(source, "SourceItem"));
                addList(reply, "SourceList", sourceItems);
                return reply;
            }
            case "getdetails.php": {
                Element source = null;
                for (Element s : sources(params)) {
                    if (s.getAttribute("sourceID").equals(params.get("SourceID"))) source = s;
                }
                if (source == null) return error("UnknownSource", "Lehrwerk " + params.get("SourceID") + " unbekannt", "");
                Document reply = ok();
                addList(reply, "HelpList", items("HelpItem", "content"));
                addList(reply, "VarMsgList", items("VarMsgItem", "text"));
                List<Element> chapters = children(source, "Chapter");
                List<Element> chapterItems = new ArrayList<>();
                List<Element> vocDoms = new ArrayList<>();
                for (Element chapter : chapters) {
                    Element item = renamed(chapter, "ChapterItem");
                    chapterItems.add(item);
                    Element vocDom = data.createElement("VocDomItem");
                    vocDom.setAttribute("chapterID", chapter.getAttribute("chapterID"));
                    vocDom.setAttribute("vocDomXML", serialize(vocDocument(chapter), false));
                    vocDoms.add(vocDom);
                }
                addList(reply, "ChapterList", chapterItems);
                addList(reply, "CWAList", items("CWAItem", null));
                addList(reply, "CWASubList", items("CWASubItem", null));
                addList(reply, "RefTypeList", items("RefTypeItem", null));
                addList(reply, "AttrTypeList", items("AttrTypeItem", null));
                addList(reply, "AttrValList", items("AttrValItem", null));
                addList(reply, "VocDomList", vocDoms);
                return reply;
            }
            case "getmiscdom.php": {
                Document reply = ok();
                List<Element> misc = new ArrayList<>();
                misc.add(renamed(children(data.getDocumentElement(), "Misc").get(0), "MiscItem"));
                addItems(reply.getDocumentElement(), misc);
                return reply;
            }
            case "getvarmsgdom.php": {
                Document reply = ok();
                addList(reply, "VarMsgList", items("VarMsgItem", "text"));
                return reply;
            }
            case "getfraudstatus.php": {
                Document reply = ok();
                int someID = Integer.parseInt(params.get("SomeID"));
                reply.getDocumentElement().setAttribute("fraud", fraudDevices.contains(someID) ? "1" : "0");
                reply.getDocumentElement().setAttribute("unblock", "0");
                return reply;
            }
            case "inserterror.php":
            case "insertbookcnt.php":
            case "insertchaptercnt.php":
            case "insertbought.php":
            case "insertfraud.php": {
                Document items = parse(params.get("XMLString"));
                List<Element> list = children(items.getDocumentElement(), null);
                received.computeIfAbsent(script, k -> new ArrayList<>()).addAll(list);
                Set<String> unknown = new HashSet<>();
                for (Element item : list) {
                    log("received " + item.getTagName() + " " + serialize(item, false));
                    if (script.equals("insertfraud.php")) {
                        int someID = Integer.parseInt(item.getAttribute("someID"));
                        if (devices.contains(someID)) fraudDevices.add(someID);
                        else unknown.add(String.valueOf(someID));
                    }
                }
                Document reply = ok();
                if (script.equals("insertfraud.php")) reply.getDocumentElement().setAttribute("Msg", String.join(",", unknown));
                return reply;
            }
            default:
                return error("UnknownScript", "Skript " + script + " unbekannt", "");
        }
    }

    /** The books of the app and language pair asked for. */
    private List<Element> sources(Map<String, String> params) {
        List<Element> sources = new ArrayList<>();
        for (Element source : children(data.getDocumentElement(), "Source")) {
            if (source.getAttribute("appID").equals(params.get("AppID"))
                    && source.getAttribute("sLang").equals(params.get("SLang"))
                    && source.getAttribute("tLang").equals(params.get("TLang"))) sources.add(source);
        }
        return sources;
    }

    /** The items of one list of the data; textAttribute takes the element text, where given. */
    private List<Element> items(String name, String textAttribute) {
        List<Element> items = new ArrayList<>();
        NodeList nodes = data.getElementsByTagName(name);
        for (int i = 0; i < nodes.getLength(); i++) {
            Element item = renamed((Element) nodes.item(i), name);
            if (textAttribute != null) item.setAttribute(textAttribute, nodes.item(i).getTextContent().trim());
            items.add(item);
        }
        return items;
    }

    private static List<Element> matching(List<Element> items, String attribute, Set<String> values) {
        List<Element> result = new ArrayList<>();
        for (Element item : items) {
            if (values.contains(item.getAttribute(attribute))) result.add(item);
        }
        return result;
    }

    /** A copy of the element's attributes under another name, without its children. */
    private Element renamed(Element element, String name) {
        Element copy = data.createElement(name);
        for (int i = 0; i < element.getAttributes().getLength(); i++) {
            Node attribute = element.getAttributes().item(i);
            copy.setAttribute(attribute.getNodeName(), attribute.getNodeValue());
        }
        return copy;
    }

    /** The word document of a chapter, as ChapterVocs and VocItem read it. */
    private Document vocDocument(Element chapter) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = doc.createElement("VocDom");
        doc.appendChild(root);
        Element vocList = child(root, "VocList", null);
        List<Element> vocs = children(chapter, "Voc");
        child(vocList, "nofEntries", String.valueOf(vocs.size()));
        for (Element voc : vocs) {
            Element entry = child(vocList, "Voc", null);
            child(entry, "VocID", voc.getAttribute("VocID"));
            child(entry, "Text", voc.getAttribute("Text"));
            child(entry, "CWAID", voc.getAttribute("CWAID"));
            child(entry, "RefType", number(voc, "RefType"));
            child(entry, "RefVocID", number(voc, "RefVocID"));
            child(entry, "System", String.valueOf(Boolean.parseBoolean(voc.getAttribute("System"))));
            child(entry, "CWASubID", number(voc, "CWASubID"));
            child(entry, "AttrTypeID", number(voc, "AttrTypeID"));
            child(entry, "AttrValID", number(voc, "AttrValID"));
            child(entry, "ShowAttr", String.valueOf(Boolean.parseBoolean(voc.getAttribute("ShowAttr"))));
            entries(entry, "VocAttrList", "VocAttr", children(voc, "Attr"), "TypeID", "ValueString", "ValueLong", "Rank");
            entries(entry, "TransList", "Trans", children(voc, "Trans"), "Text", "OutText");
        }
        return doc;
    }

    /** A counted list of entries whose child elements carry the given attributes of the data. */
    private static void entries(Element parent, String listName, String entryName, List<Element> items, String... names) {
        Element list = child(parent, listName, null);
        child(list, "nofEntries", String.valueOf(items.size()));
        for (Element item : items) {
            Element entry = child(list, entryName, null);
            for (String name : names) child(entry, name, item.getAttribute(name));
        }
    }

    private static String number(Element element, String attribute) {
        String value = element.getAttribute(attribute);
        return value.isEmpty() ? "0" : value;
    }

    private static Element child(Element parent, String name, String text) {
        Element child = parent.getOwnerDocument().createElement(name);
        if (text != null) child.setTextContent(text);
        parent.appendChild(child);
        return child;
    }

    private static List<Element> children(Element parent, String name) {
        List<Element> result = new ArrayList<>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && (name == null || node.getNodeName().equals(name))) result.add((Element) node);
        }
        return result;
    }

    private static void addList(Document reply, String name, List<Element> items) {
        addItems(child(reply.getDocumentElement(), name, null), items);
    }

    private static void addItems(Element list, List<Element> items) {
        list.setAttribute("nofEntries", String.valueOf(items.size()));
        for (Element item : items) list.appendChild(list.getOwnerDocument().importNode(item, true));
    }

    private static Document ok() throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = doc.createElement("xml");
        root.setAttribute("Status", "OK");
        doc.appendChild(root);
        return doc;
    }

    private static Document error(String type, String textPhp, String textSystem) {
        try {
            Document doc = ok();
            Element root = doc.getDocumentElement();
            root.setAttribute("Status", "Error");
            root.setAttribute("ErrorType", type);
            root.setAttribute("ErrorTextPhp", textPhp);
            root.setAttribute("ErrorTextSystem", textSystem);
            return doc;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Document parse(String xml) throws Exception {
        if (xml == null) throw new IllegalArgumentException("XMLString fehlt");
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    private static String serialize(Node node, boolean declaration) {
        try {
            javax.xml.transform.Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, declaration ? "no" : "yes");
            StringWriter out = new StringWriter();
            transformer.transform(new DOMSource(node), new StreamResult(out));
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The posted form; its charset is the one the request names (the app's client sends ISO-8859-1). */
    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String charset = type != null && type.contains("charset=") ? type.substring(type.indexOf("charset=") + 8).trim() : "ISO-8859-1";
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.US_ASCII);
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), charset), URLDecoder.decode(pair.substring(eq + 1), charset));
        }
        return params;
    }

    private static void log(String line) {
        System.out.println("[ContentServer] " + line);
    }
}
