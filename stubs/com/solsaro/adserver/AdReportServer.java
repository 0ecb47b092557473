package com.solsaro.adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the ad server that AdReportTask reports to (an ad service, not rebuilt here): a
 * small HTTP server on this machine's loopback address that records the parameters of each report
 * and answers the settings given to it, one key=value a line.
 */
public final class AdReportServer
{
  public final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
  public final Map<String, String> settings = new ConcurrentHashMap<>();
  private final HttpServer server;

  public AdReportServer() throws IOException
  {
    this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    this.server.createContext("/report", this::answer);
    this.server.start();
  }

  /** The address to point the ad_server setting at. */
  public String address()
  {
    InetSocketAddress bound = this.server.getAddress();
    return "http://" + bound.getAddress().getHostAddress() + ":" + bound.getPort() + "/report";
  }

  public void stop()
  {
    this.server.stop(0);
  }

  private void answer(HttpExchange exchange) throws IOException
  {
    Map<String, String> report = new HashMap<>();
    String query = exchange.getRequestURI().getRawQuery();
    if (query != null)
      for (String pair : query.split("&"))
      {
        String[] keyValue = pair.split("=", 2);
        report.put(decode(keyValue[0]), (keyValue.length > 1) ? decode(keyValue[1]) : "");
      }
    this.reports.add(report);
    StringBuilder body = new StringBuilder();
    for (Map.Entry<String, String> setting : this.settings.entrySet())
      body.append(setting.getKey()).append('=').append(setting.getValue()).append('\n');
    byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
    exchange.sendResponseHeaders(200, bytes.length);
    try (OutputStream out = exchange.getResponseBody())
    {
      out.write(bytes);
    }
  }

  private static String decode(String text)
  {
    return URLDecoder.decode(text, StandardCharsets.UTF_8);
  }
}
