package COM.welrefen.model;

import COM.welrefen.backend.LEDSSPortMaster;
import COM.welrefen.backend.LESendResponse;
import COM.welrefen.util.LEDebug;
import COM.welrefen.util.LETokenizer;

import java.util.StringTokenizer;

public class LEPMEntityParser {
   /**
    * Requests the entity named by key with opcode 0x1f, then keeps receiving replies while the
    * entity parser reports that more data follows. Returns false if any reply is unsuccessful or
    * an exception escapes. A parser that logs its own exception just returns false, which ends the
    * loop here.
    */
   static public boolean Parse(String key, LEDSSPortMaster dss, LEPortMaster pm) {
      boolean success = true;

      try {
         LEConfig config = pm.getConfig(key);
         LESendResponse resp = dss.send((byte) 0x1f, (short) key.length(), key, true);
         if (!resp.successful())
            success = false;
         // The first reply is parsed before any recv. Each further recv happens only because the
         // previous chunk ended with a continuation flag of 1.
         while(success && Parse(key, config, resp.getStreamTok())) {
            resp = dss.recv(true);
            if (!resp.successful())
               success = false;
         }
      } catch(Exception e) {
         LEDebug.getLog().logln(20, e);
         success = false;
      }
      // Reached on both the normal and the exception path, because the catch takes every
      // Exception.
      dss.done();
      return(success);
   }
   
   /**
    * Picks a parser by key. Each key string equals the first attribute id that the chosen parser
    * accepts, for example "327680" for ParseSyslog. An unknown key returns false, so the caller
    * stops after the first reply.
    */
   static public boolean Parse(String key, LEConfig config, LETokenizer tok) {
      if (key.equals("327680"))        return(ParseSyslog(config, tok));
      else if (key.equals("1376256"))  return(ParseSNMP(config, tok));
      else if (key.equals("1048576"))  return(ParseOSPF(config, tok));
      else if (key.equals("524288"))   return(ParseOSPFAreas(config, tok));
      else if (key.equals("1310720"))  return(ParseRoutes(config, tok));
      else if (key.equals("1245184"))  return(ParseHosts(config, tok));
      else if (key.equals("196608"))   return(ParseModems(config, tok));
      else if (key.equals("131072"))   return(ParseLines(config, tok));
      else if (key.equals("2490368"))  return(ParseSubInterface(config, tok));
      
      return(false);
   }
   
   /**
    * The stream is a sequence of int attribute ids, each followed by a quoted value. 65535 ends
    * the chunk, and the int after it is 1 when another chunk follows. Attributes 74, 75, 77 and 78
    * are buffered until 82 decides whether the entry becomes a route.
    */
   static public boolean ParseRoutes(LEConfig config, LETokenizer tok) {
      boolean more = false;
      
      try {
         LERoute route = null;
         boolean done = false;
         int attribute;
         String destination = null;
         String gateway = null;
         String source = null;
         String type = null;

         while(!done) {
            attribute = tok.getNextInt();
            switch (attribute) {
             // System to set the entity item
             case 1310720: {
                String tmp = tok.getNextQuotedString();
                // An empty value keeps whatever destination was buffered before.
                if (tmp.length() > 0)
                   destination = tmp;
                break;
             }

             case 74: {
               destination = tok.getNextQuotedString();
               break;
             }
             case 75: {
                gateway = tok.getNextQuotedString();
                break;
             }
             case 79: {
                String tmp = tok.getNextQuotedString().toLowerCase();
                // Applies only to the route committed by the latest 82. Since 82 resets route
                // first, these attributes count only when they arrive after the 82 of the same
                // entry.
                if (route != null)
                   route.setField(Integer.toString(attribute), tmp);
                break;
             }
             case 77: {
                source = tok.getNextQuotedString().toLowerCase();
                break;
             }
             case 78: {
               type = tok.getNextQuotedString().toLowerCase();
               break;
             }
             case 81:
             case 83:
             case 84: {
               String tmp = tok.getNextQuotedString().toLowerCase();
               if (route != null)
                  route.setField(Integer.toString(attribute), tmp);
               break;
             }
             case 82: {
               String tmp = tok.getNextQuotedString().toLowerCase();
               // Only entries with source "local", value "static" and a destination are stored.
               // All other entries are read and dropped.
               route = null;
               if (source != null && source.equals("local") && tmp != null && tmp.equals("static") && destination != null) {
                  route = (LERoute) config.getConfig(destination);
                  if (gateway != null)
                     route.setField("75", gateway);
                  if (type != null)
                     route.setField("78", type);
                  route.setField("77", source);
                  route.setField("82", tmp);
               }
               // The buffered fields are cleared whether or not a route was stored, so the next
               // entry never inherits values from this one.
               destination = null;
               gateway = null;
               source = null;
               type = null;
               break;
             }
             
             // Literals
             case 65535: {
                done = true;
                int val = tok.getNextInt();
                if (val == 1)
                   more = true;
                break;
             }
             default: {
                // Unknown attributes still carry a quoted value. Reading it keeps the stream
                // aligned on the next attribute id.
                tok.getNextQuotedString();
                LEDebug.getLog().logln(20, "Bad Routes attribute: " + attribute);
            }
         }
      }
      } catch(Exception e) {
         LEDebug.getLog().logln(20, e);
      }
      return(more);
   }
   
   /**
    * Attribute 91 names a log, and each following 90 stores its facility under that name. A 90
    * that comes before any name is dropped.
    */
   static public boolean ParseSyslog(LEConfig config, LETokenizer tok) {
      boolean more = false;
      try {
         boolean done = false;
         int attribute;
         String log = null;
         
         while(!done) {
            attribute = tok.getNextInt();
            switch (attribute) {
             // System to set the entity item
             case 327680: {
                String tmp = tok.getNextQuotedString();
                if (tmp.length() > 0)
                   log = tmp;
                break;
             }
             
             case 91: {
                log = tok.getNextQuotedString();
                break;
             }
             case 90: {
                String facility = tok.getNextQuotedString();
                if (log != null)
                   config.setField(log, facility);
                break;
             }
             
             // Literals
             case 65535: {
                done = true;
                int val = tok.getNextInt();
                if (val == 1)
                   more = true;
                break;
             }
             default: {
                tok.getNextQuotedString();
                LEDebug.getLog().logln(20, "Bad SYSLOG attribute: " + attribute);
            }
         }
      }
      } catch(Exception e) {
         LEDebug.getLog().logln(20, e);
      }
      return(more);
   }

   /**
    * 85 and 86 store the read or write community and make that side's host list current, clearing
    * it first. The 3 and 12 attributes that follow apply to whichever side was selected last.
    */
   static public boolean ParseSNMP(LEConfig config, LETokenizer tok) {
      boolean more = false;
      try {
         LESNMPHosts hosts = null;
         boolean done = false;
         int attribute;
         String key = null;

         while(!done) {
            attribute = tok.getNextInt();
            switch (attribute) {
               // System to set the entity item
               case 1376256: {
                  tok.getNextQuotedString();
                  break;
               }

               case 17: {
                  tok.getNextQuotedString();
                  break;
               }
               
               case 3: {
                  String tmp = tok.getNextQuotedString();
                  // Reverse-lookup names are turned back into dotted addresses before they are
                  // stored.
                  if (tmp.endsWith(".in-addr.arpa"))
                     tmp = fixHostname(tmp);
                  if (hosts != null)
                     hosts.addField(tmp);
                  break;
               }
               case 85: {
                  String tmp = tok.getNextQuotedString();
                  config.setField("read", tmp);
                  hosts = (LESNMPHosts) config.getConfig("readhost");
                  hosts.clearList();
                  key = "readtype";
                  break;
               }
               case 86: {
                  String tmp = tok.getNextQuotedString();
                  config.setField("write", tmp);
                  hosts = (LESNMPHosts) config.getConfig("writehost");
                  hosts.clearList();
                  key = "writetype";
                  break;
               }

               case 87: {
                  String tmp = tok.getNextQuotedString();
                  config.setField("sysname", tmp);
                  break;
               }
               
               case 12: {
                  int type = tok.getNextInt();
                  // The wire value is mapped to both a text field and a host-list type: -1 gives
                  // "any" and 0, 0 gives "none" and 1, and any other value gives "specified" and
                  // 2.
                  switch (type) {
                     case -1:
                        if (key != null)
                           config.setField(key, "any");
                        if (hosts != null)
                           hosts.setType(0);
                        break;
                     case 0:
                        if (key != null)
                           config.setField(key, "none");
                        if (hosts != null)
                           hosts.setType(1);
                        break;
                     default:
                        if (key != null)
                           config.setField(key, "specified");
                        if (hosts != null)
                           hosts.setType(2);
                        break;
                  }
                  break;
               }
               // Literals
               case 65535: {
                  done = true;
                  int val = tok.getNextInt();
                  if (val == 1)
                     more = true;
                  break;
               }
               default: {
                  tok.getNextQuotedString();
                  LEDebug.getLog().logln(20, "Bad SNMP attribute: " + attribute);
               }
            }
         }
      } catch(Exception e) {
         LEDebug.getLog().logln(20, e);
      }
      return(more);
   }
   
   static String fixHostname(String name) {
      StringBuffer buf = new StringBuffer();
      StringTokenizer tz = new StringTokenizer(name, ".");
      buf.insert(0, tz.nextToken());
      buf.insert(0, '.');
      buf.insert(0, tz.nextToken());
      buf.insert(0, '.');
      buf.insert(0, tz.nextToken());
      buf.insert(0, '.');
      buf.insert(0, tz.nextToken());
      return(buf.toString());
   }
   
   /**
    * Only 97 and 100 are stored, keyed by their attribute number.
    */
   static public boolean ParseOSPF(LEConfig config, LETokenizer tok) {
      boolean more = false;
      try {
         boolean done = false;
         int attribute;
         
         while(!done) {
            attribute = tok.getNextInt();
            switch (attribute) {
             // System to set the entity item
             case 1048576: {
                tok.getNextQuotedString();
                break;
             }
             
             case 97:
             case 100: {
                String tmp = tok.getNextQuotedString();
                if (config != null)
                   config.setField(Integer.toString(attribute), tmp);
                break;
             }
             
             // Literals
             case 65535: {
                done = true;
                int val = tok.getNextInt();
                if (val == 1)
                   more = true;
                break;
             }
             default: {
                tok.getNextQuotedString();
                LEDebug.getLog().logln(20, "Bad OSPF attribute: " + attribute);
            }
         }
      }
      } catch(Exception e) {
         LEDebug.getLog().logln(20, e);
      }
      return(more);
   }
   
   /**
    * An area is selected by 524288 or 9, and the attributes after it fill that area and its
    * "range" list. A 524288 value that is empty or "0" leaves the current area unchanged, but 9
    * accepts any value.
    */
   static public boolean ParseOSPFAreas(LEConfig config, LETokenizer tok) {
      boolean more = false;
      
      try {
         LEOSPFArea area = null;
         LENetworkRanges ranges = null;
         boolean done = false;
         int attribute;
         String advertise = null;

         while(!done) {
            attribute = tok.getNextInt();
            switch (attribute) {
             // System to set the entity item
             case 524288: {
                String tmp = tok.getNextQuotedString();
                if (tmp.length() > 0 && !tmp.equals("0")) {
                   area = (LEOSPFArea) config.getConfig(tmp);
                   ranges = (LENetworkRanges) area.getConfig("range");
                }
                break;
             }
             
             case 9: {
                String tmp = tok.getNextQuotedString();
                area = (LEOSPFArea) config.getConfig(tmp);
                ranges = (LENetworkRanges) area.getConfig("range");
                break;
             }
             case 12: {
                String tmp = tok.getNextQuotedString();
                // a non-numeric value aborts parsing through the exception handler
                Integer.parseInt(tmp);
                break;
             }
             case 103: {
                String tmp = tok.getNextQuotedString();
                if (area != null) {
                   // Any type other than "external" or "stub" is stored as "nssa".
                   if (tmp.equalsIgnoreCase("external"))
                      area.setField("AreaType", "external");
                   else if (tmp.equalsIgnoreCase("stub"))
                      area.setField("AreaType", "stub");
                   else 
                      area.setField("AreaType", "nssa");
                }
                break;
             }
             
             case 117: {
                String tmp = tok.getNextQuotedString();
                // advertise is never reset, so every later 104 range uses the most recent 117
                // value. Ranges that arrive before any 117 are dropped.
                advertise = tmp;
                break;
             }
             case 104: {
                String tmp = tok.getNextQuotedString();
                if (ranges != null && advertise != null)
                   ranges.setField(tmp, advertise);
                break;
             }
             case 101: {
                String tmp = tok.getNextQuotedString();
                if (area != null) {
                   // Any value other than "md5" or "none" is stored as "password".
                   if (tmp.equalsIgnoreCase("md5"))
                      area.setField("AuthType", "md5");
                   else if (tmp.equalsIgnoreCase("none"))
                      area.setField("AuthType", "none");
                   else
                      area.setField("AuthType", "password");
                   
                   // Only md5 keeps its ID and key. Every other type blanks them, and "password"
                   // is blanked for all types. For md5, 99 and 102 must come after 101, or they
                   // are overwritten here.
                   if (!tmp.equalsIgnoreCase("md5")) {
                      area.setField("AuthID", "");
                      area.setField("AuthKey", "");
                   }
                   area.setField("password", "");
                }
                break;
             }
             
             // md5
             case 99: {
                String tmp = tok.getNextQuotedString();
                if (area != null)
                   area.setField("AuthID", tmp);
                break;
             }
             case 102: {
                String tmp = tok.getNextQuotedString();
                if (area != null)
                   area.setField("AuthKey", tmp);
                break;
             }
             // Literals
             case 65535: {
                done = true;
                int val = tok.getNextInt();
                if (val == 1)
                   more = true;
                break;
             }
             default: {
                tok.getNextQuotedString();
                LEDebug.getLog().logln(20, "Bad OSPF Area attribute: " + attribute);
            }
         }
      }
      } catch(Exception e) {
         LEDebug.getLog().logln(20, e);
      }
      return(more);
   }
   
   /**
    * config must be an LEHosts, otherwise the cast throws and the chunk is abandoned. Each 3 pairs
    * a hostname with the most recent address, so a hostname seen before any address is dropped.
    */
   static public boolean ParseHosts(LEConfig config, LETokenizer tok) {
      boolean more = false;
      try {
         LEHosts hosts = (LEHosts) config;
         hosts.clearList();
         String ipaddress = null;
         boolean done = false;
         int attribute;
         
         while(!done) {
            attribute = tok.getNextInt();
            switch (attribute) {
             // System to set the entity item
             case 1245184: {
                String tmp = tok.getNextQuotedString();
                if (tmp.length() > 0)
                   ipaddress = tmp;
                break;
             }
             
             case 9: {
                ipaddress = tok.getNextQuotedString();
               break;
             }
             case 3: {
               String hostname = tok.getNextQuotedString();
               if (ipaddress != null) {
                  LEHost host = (LEHost) hosts.addConfig();
                  host.setField("address", ipaddress);
                  host.setField("hostname", hostname);
               }
               break;
             }
             // Literals
             case 65535: {
                done = true;
                int val = tok.getNextInt();
                if (val == 1)
                   more = true;
                break;
             }
             default: {
                tok.getNextQuotedString();
                LEDebug.getLog().logln(20, "Bad Hosts attribute: " + attribute);
            }
         }
      }
      } catch(Exception e) {
         LEDebug.getLog().logln(20, e);
      }
      return(more);
   }
   
   static public boolean ParseModems(LEConfig config, LETokenizer tok) {
      boolean more = false;
      try {
         String name = null;
         boolean done = false;
         int attribute;
         
         while(!done) {
            attribute = tok.getNextInt();
            switch (attribute) {
             // System to set the entity item
             case 196608: {
                String tmp = tok.getNextQuotedString();
                if (tmp.length() > 0)
                   name = "M" + tmp;
                break;
             }
             
             case 40: {
                // Modem states are stored under "M" plus the modem id. For example, id "5" becomes
                // field "M5".
                name = "M" + tok.getNextQuotedString();
                break;
             }
             case 41: {
               String state = tok.getNextQuotedString();
               if (name != null)
                  config.setField(name, state);
               break;
             }
             
             // Literals
             case 65535: {
                done = true;
                int val = tok.getNextInt();
                if (val == 1)
                   more = true;
                break;
             }
             default: {
                tok.getNextQuotedString();
                LEDebug.getLog().logln(20, "Bad Modems attribute: " + attribute);
            }
         }
      }
      } catch(Exception e) {
         LEDebug.getLog().logln(20, e);
      }
      return(more);
   }
   
   /**
    * Lines are looked up as "line" plus the id. 129 selects a group inside the current line's
    * "groups", and 130 to 132 apply to that group. Values are lowercased before they are stored.
    */
   static public boolean ParseLines(LEConfig config, LETokenizer tok) {
      boolean more = false;
      try {
         LELine line = null;
         LEGroups groups = null;
         LEGroup group = null;
         boolean done = false;
         int attribute;
         
         while(!done) {
            attribute = tok.getNextInt();
            switch (attribute) {
             // System to set the entity item
             case 131072: {
                String tmp = tok.getNextQuotedString();
                if (tmp.length() > 0) {
                   line = (LELine) config.getConfig("line" + tmp);
                   groups = (LEGroups) line.getConfig("groups");
                }
                break;
             }
             
             case 11: {
                String tmp = "line" + tok.getNextQuotedString();
                line = (LELine) config.getConfig(tmp);
                groups = (LEGroups) line.getConfig("groups");
                break;
             }
             case 17:
             case 25:
             case 26:
             case 27:
             case 37:
             case 38:
             case 39: {
               String tmp = tok.getNextQuotedString().toLowerCase();
               if (line != null)
                  line.setField(Integer.toString(attribute), tmp);
               break;
             }
             case 128: {
                // The value is consumed only to keep the stream aligned.
                tok.getNextQuotedString();
                break;
             }
             case 129: {
                String tmp = tok.getNextQuotedString();
                if (groups != null)
                   group = (LEGroup) groups.getConfig(tmp);
                break;
             }
             case 130: {
                String tmp = tok.getNextQuotedString().toLowerCase();
                if (group != null)
                   group.setField(Integer.toString(attribute), tmp);
                break;
             }
             case 131:
             case 132: {
                String tmp = tok.getNextQuotedString().toLowerCase();
                if (group != null)
                   group.setField(Integer.toString(attribute), tmp);
                break;
             }
             
             // Literals
             case 65535: {
                done = true;
                int val = tok.getNextInt();
                if (val == 1)
                   more = true;
                break;
             }
             default: {
                tok.getNextQuotedString();
                LEDebug.getLog().logln(20, "Bad Lines attribute: " + attribute);
            }
         }
      }
      } catch(Exception e) {
         LEDebug.getLog().logln(20, e);
      }
      return(more);
   }
   
   static public boolean ParseSubInterface(LEConfig config, LETokenizer tok) {
      boolean more = false;
      // This cast runs outside the try. If config is not an LESubInterfaces, the
      // ClassCastException reaches the caller, which logs it and reports failure.
      LESubInterfaces sub_is = (LESubInterfaces) config;
      LESubInterface sub = null;
      boolean done = false;
      int attribute;
      try {
         while(!done) {
            attribute = tok.getNextInt();
            switch (attribute) {
             // System to set the entity item
             case 2490368: {
                String tmp = tok.getNextQuotedString();
                if (tmp.length() > 0)
                   sub = (LESubInterface) sub_is.getConfig(tmp);
                break;
             }

             case 237: {
               String tmp = tok.getNextQuotedString();
               sub = (LESubInterface) sub_is.getConfig(tmp);
               break;
             }
             case 9: {
                String tmp = tok.getNextQuotedString();
                if (sub != null)
                   sub.setField("ipaddress", tmp);
                break;
             }
             case 15: {
                String tmp = tok.getNextQuotedString();
                if (sub != null)
                   sub.setField("netmask", tmp);
                break;
             }
             case 186: {
                String tmp = tok.getNextQuotedString();
                if (sub != null)
                   sub.setField("broadcast", tmp);
                break;
             }
             case 260: {
                String tmp = tok.getNextQuotedString();
                if (sub != null)
                   sub.setField("portname", tmp);
                break;
             }
             
             // Literals
             case 65535: {
                done = true;
                int val = tok.getNextInt();
                if (val == 1)
                   more = true;
                break;
             }
             default: {
                tok.getNextQuotedString();
                LEDebug.getLog().logln(20, "Bad Lines attribute: " + attribute);
            }
         }
      }
      } catch(Exception e) {
         LEDebug.getLog().logln(20, e);
      }
      return(more);
   }
}
