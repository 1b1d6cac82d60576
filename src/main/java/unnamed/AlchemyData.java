/*
 * Builds the recipe tables for a game that combines named elements, and loads them into the shared
 * Game instance along with the element and group registry. loadElements fills groupsByName and
 * nodesByName from ElementCatalog. loadRecipes then re-syncs group names from the catalog, sets
 * maxLevel caps on groups and nodes, and recomputes each group's enabled flag from its nodes'
 * unlocked flags. Last, it rebuilds game.rules from the table that game.episode selects.
 * loadRecipes reads the entries that loadElements registers, so it expects loadElements to have
 * run first. Each five-string table entry becomes one Recipe.
 */
package unnamed;

import java.util.Enumeration;

/**
 * The episode 3 and 4 tables are instance fields and the basic table is static, so loadRecipes
 * needs an instance but loadElements and syncElementStates do not.
 */
public final class AlchemyData {
  // Recipe tables, five strings per entry.
  private static String[] basicRecipes = new String[] {
      "Water","Air","Steam","","",
      "Air","Fire","Energy","","",
      "Air","Earth","Dust","","",
      "Earth","Fire","Lava","","",
      "Water","Earth","Swamp","","",
      "Water","Fire","Spirit","","",
      "Water","Lava","Stone","Steam","",
      "Air","Stone","Sand","","",
      "Water","Stone","Sand","","",
      "Fire","Stone","Metal","","",
      "Fire","Dust","Ash","","",
      "Air","Lava","Stone","","",
      "Swamp","Sand","Clay","","",
      "Clay","Fire","Bricks","","",
      "Air","Energy","Storm","","",
      "Fire","Sand","Glass","","",
      "Stone","Stone","Fire","Stone","Stone",
      "Fire","Spirit","Energy","","",
      "Metal","Energy","Electricity","","",
      "Shells","Stone","Limestone","","",
      "Swamp","Energy","Life","","",
      "Swamp","Life","Bacteria","","",
      "Water","Life","Weeds","","",
      "Bacteria","Water","Plankton","","",
      "Bacteria","Plankton","Fish","","",
      "Bacteria","Swamp","Worm","Sulfur","",
      "Stone","Plankton","Shells","","",
      "Plankton","Fish","Whale","","",
      "Earth","Plankton","Worm","","",
      "Air","Worm","Butterfly","","",
      "Earth","Worm","Beetle","","",
      "Beetle","Sand","Scorpion","","",
      "Swamp","Worm","Snake","","",
      "Sand","Worm","Snake","","",
      "Life","Stone","Egg","","",
      "Snake","Snake","Egg","Snake","Snake",
      "Bird","Bird","Egg","Bird","Bird",
      "Lizard","Lizard","Egg","Lizard","Lizard",
      "Dinosaur","Dinosaur","Egg","Dinosaur","Dinosaur",
      "Turtle","Turtle","Egg","Turtle","Turtle",
      "Air","Egg","Bird","","",
      "Swamp","Egg","Lizard","","",
      "Sand","Egg","Turtle","","",
      "Earth","Egg","Dinosaur","","",
      "Air","Dinosaur","Dragon","","",
      "Fire","Dinosaur","Dragon","","",
      "Worm","Snake","Lizard","","",
      "Water","Snake","Fish","","",
      "Air","Lizard","Bird","","",
      "Earth","Lizard","Animal","","",
      "Life","Animal","Human","","",
      "Life","Golem","Human","","",
      "Animal","Water","Whale","","",
      "Human","Poison","Corpse","","",
      "Tools","Scorpion","Poison","","",
      "Tools","Snake","Poison","","",
      "Tools","Mushroom","Poison","","",
      "Swamp","Weeds","Moss","","",
      "Earth","Weeds","Mushroom","","",
      "Swamp","Moss","Fern","","",
      "Earth","Moss","Grass","","",
      "Earth","Seeds","Tree","","",
      "Life","Sand","Seeds","","",
      "Grass","Grass","Seeds","","",
      "Tree","Tree","Seeds","","",
      "Seeds","Arable","Wheat","","",
      "Arable","Grass","Wheat","","",
      "Swamp","Grass","Reed","","",
      "Fire","Grass","Tobacco","","",
      "Life","Ash","Ghost","","",
      "Life","Corpse","Zombie","","",
      "Zombie","Corpse","Ghoul","","",
      "Blood","Human","Vampire","","",
      "Vampire","Human","Vampire","Vampire","",
      "Vampire","Animal","Werewolf","","",
      "Tree","Life","Treant","","",
      "Dinosaur","Fire","Dragon","","",
      "Storm","Bird","Thunderbird","","",
      "Fire","Bird","Phoenix","","",
      "Fire","Phoenix","Ash","Phoenix","",
      "Clay","Life","Golem","","",
      "Metal","Human","Tools","","",
      "Tree","Tools","Wood","","",
      "Earth","Tools","Arable","","",
      "Tools","Wool","Fabric","","",
      "Fabric","Human","Clothing","","",
      "Tools","Reed","Paper","","",
      "Paper","Feather","Book","","",
      "Clay","Human","Ceramics","","",
      "Human","Human","Sex","","",
      "Stone","Human","Hut","","",
      "Clay","Limestone","Cement","","",
      "Water","Cement","Concrete","","",
      "Bricks","Concrete","House","","",
      "House","Glass","Skyscraper","","",
      "Wood","Tools","Wheel","","",
      "Metal","Steam","Boiler","","",
      "Boiler","Coal","Steam-engine","","",
      "Wood","Water","Boat","","",
      "Wood","Boat","Ship","","",
      "Ship","Fabric","Sailing ship","","",
      "Ship","Steam-engine","Steamship","","",
      "Wood","Wheel","Cart","","",
      "Animal","Cart","Team","","",
      "Livestock","Cart","Team","","",
      "Steam-engine","Cart","Locomotive","","",
      "Tools","Metal","Weapon","","",
      "Human","Weapon","Hunter","","",
      "Weapon","Poison","Poisoned weapon","","",
      "Poisoned weapon","Human","Assassin","","",
      "Weapon","Hunter","Warrior","","",
      "Limestone","Manure","Saltpetre","","",
      "Saltpetre","Sulfur","Gunpowder","","",
      "Weapon","Gunpowder","Firearm","","",
      "Stone","Wheat","Flour","","",
      "Water","Flour","Dough","","",
      "Dough","Fire","Bread","","",
      "Spirit","Bread","Beer","","",
      "Paper","Tobacco","Cigarette","","",
      "Spirit","Wheat","Beer","","",
      "Water","Spirit","Vodka","","",
      "Spirit","Human","Alcoholic","","",
      "Beer","Human","Alcoholic","","",
      "Vodka","Human","Alcoholic","","",
      "Human","Animal","Livestock","","",
      "Livestock","Grass","Milk","Manure","",
      "Livestock","Human","Wool","Meat","Milk",
      "Animal","Hunter","Wool","Meat","Blood",
      "Bird","Hunter","Feather","Meat","Blood",
      "Dinosaur","Hunter","Dinosaur","Blood","",
      "Dinosaur","Human","Dinosaur","Blood","",
      "Warrior","Animal","Warrior","Blood","",
      "Warrior","Dinosaur","Warrior","Blood","",
      "Warrior","Human","Corpse","Warrior","Blood",
      "Warrior","Dragon","Hero","Blood","",
      "Dragon","Human","Dragon","Ash","",
      "Dragon","Hunter","Dragon","Ash","",
      "Book","Fire","Ash","","",
      "Paper","Fire","Ash","","",
      "Moss","Fire","Ash","","",
      "Fire","Human","Corpse","","",
      "Fire","Corpse","Ash","","",
      "Tree","Fire","Coal","Ash","Ash",
      "Wood","Fire","Coal","Ash","",
      "Snake","Fire","Ash","","",
      "Fire","Worm","Ash","","",
      "Fire","Lizard","Ash","","",
      "Fire","Tobacco","Ash","","",
      "Fire","Treant","Ash","Ghost","",
      "Assassin","Human","Corpse","Assassin","",
      "Assassin","Warrior","Corpse","Blood","Assassin",
      "Fish","Animal","Dolphin","","",
      "Water","Coal","Oil","","",
      "Oil","Fire","Energy","","",
      "Oil","Cart","Car","","",
      "Car","Air","Airplane","","",
      "Energy","Human","Wizard","","",
      "Wizard","Warrior","Worm","Wizard","",
      "Wizard","Corpse","Human","Wizard","",
      "Wizard","Energy","Demigod","","",
      "Demigod","Quicksilver","Philosophers stone","","",
      "Void","Glass","Lightbulb","","",
      "Radiowave","Lightbulb","TV","","",
      "Void","Airplane","Rocket","","",
      "Void","Rocket","Satellite","","",
      "TV","Book","Computer","","",
      "Computer","Radiowave","Cellphone","","",
      "Plutonium","Weapon","Nuclear bomb","","",
      "Radiowave","Fire","Laser","","",
      "Laser","Book","CD","","",
      "Computer","Computer","Internet","","",
      "Void","Electricity","Radiowave","","",
      "Radiowave","Radiowave","Radiation","","",
      "Radiation","Metal","Plutonium","","",
      "Metal","Philosophers stone","Gold","","",
      "Metal","Water","Quicksilver","","",
      "Human","Computer","Cyborg","","",
      "Nuclear bomb","Demigod","Demigod","Flower","",
      "Flower","Tree","Apple","","",
      "Sand","Tree","Palm","","",
      "Seeds","Energy","Coffee","","",
      "Flower","Sun","Sunflower","","",
      "Fire","Energy","Plasma","","",
      "Plasma","Void","Sun","","",
      "Philosophers stone","Grass","Flower","","",
      "Philosophers stone","Corpse","Human","","",
      "Philosophers stone","Human","Demigod","","",
      "Philosophers stone","Egg","Dragon","","",
      "Philosophers stone","Poison","Water","","",
      "Philosophers stone","Wood","Tree","","",
      "Philosophers stone","Water","Beer","","",
      "Philosophers stone","Alcoholic","Human","","",
      "Philosophers stone","Ghost","Energy","","",
      "Philosophers stone","Zombie","Corpse","","",
      "Philosophers stone","Vampire","Human","","",
      "Philosophers stone","Werewolf","Human","","",
      "Sun","Vampire","Ash","","",
      "Sun","Grass","Flower","","",
      "Flower","Flower","Seeds","","",
      "Alcoholic","Car","Corpse","Corpse","Alcoholic",
      "Apple","Cellphone","Gold","Gold","Gold" };

  /**
   * Same five-strings-per-entry layout as basicRecipes. Used only when game.episode is 3.
   */
  private String[] intermediateRecipes = new String[] {
      "Void","Life","Alien","","",
      "Bacteria","Medicine","Antibiotics","","",
      "Bank","Money","Debt","","",
      "Tools","Law","Mechanism","","",
      "Paper","Gold","Money","","",
      "Mechanism","Book","Typewriter","","",
      "Alien","Rocket","UFO","","",
      "Bacteria","Human","Virus","","",
      "Sand","Glass","Clock","","",
      "Debt","Money","Credit card","","",
      "Work","Beetle","Ant","","",
      "Animal","House","Cat","Dog","",
      "Knowledge","Fish","Octopus","","",
      "Medicine","Animal","Rat","","",
      "Rocket","Human","Astronaut","","",
      "Computer","Virus","Hacker","","",
      "Human","Typewriter","Journalist","","",
      "Book","Human","Knowledge","","",
      "Virus","Knowledge","Medicine","","",
      "Bacteria","Knowledge","Medicine","","",
      "Ship","Alcoholic","Pirate","","",
      "Soldier","Law","Policeman","","",
      "Human","Knowledge","Scientist","","",
      "Firearm","Warrior","Soldier","","",
      "Human","Money","Work","","",
      "Egg","Fish","Caviar","","",
      "Milk","Bacteria","Cheese","","",
      "Bread","Sugar","Cookies","","",
      "Ice","Mechanism","Freezer","","",
      "Glass","Water","Ice","","",
      "Ice","Cookies","Ice cream","","",
      "Ice","Milk","Ice cream","","",
      "Apple","Dough","Pie","","",
      "Sea","Sun","Salt","","",
      "Sea","Fire","Salt","","",
      "Meat","Fire","Steak","","",
      "Reed","Arable","Sugar","","",
      "Corpse","Electricity","Death metal","","",
      "Human","Music","Fun","","",
      "Human","Games","Fun","","",
      "Human","Sex","Fun","","",
      "Law","Fun","Games","","",
      "Religion","Human","Law","Sin","",
      "Human","Reed","Music","","",
      "Commandments","Human","Religion","","",
      "Spirit","Music","Rock-n-roll","","",
      "Vodka","Music","Rock-n-roll","","",
      "Sex","Music","Rock-n-roll","","",
      "Money","House","Bank","","",
      "Money","Skyscraper","Bank","","",
      "Water","Water","Sea","","",
      "Spirit","Grass","Absinthe","","",
      "Coffee","Vodka","B52","","",
      "Vodka","Beer","Hangover","","",
      "Fire","Vodka","Molotov cocktail","","",
      "Pirate","Vodka","Rum","","",
      "Pirate","Spirit","Rum","","",
      "Firearm","Vodka","Russian roulette","","",
      "Hut","Vodka","Tavern","","",
      "Hut","Beer","Tavern","","",
      "Hut","Spirit","Tavern","","",
      "Hut","Alcoholic","Tavern","","",
      "House","Vodka","Tavern","","",
      "House","Beer","Tavern","","",
      "House","Spirit","Tavern","","",
      "House","Alcoholic","Tavern","","",
      "Worm","Spirit","Tequila","","",
      "Worm","Vodka","Tequila","","",
      "Vodka","Milk","White russian","","",
      "Sex","Sex","Censored","","",
      "Sex","Vodka","Censored","","",
      "Sex","Censored","Censored","","",
      "Sex","Book","Censored","","",
      "Sex","Pie","Censored","","",
      "Censored","Censored","Censored","Censored","",
      "Snake","Airplane","Censored","","",
      "Weeds","Paper","Censored","","",
      "Debt","Firearm","Corpse","","",
      "Money","Mechanism","Bank","","",
      "Astronaut","Alien","Alien","Alien","",
      "Scientist","Money","Knowledge","","",
      "Pirate","Money","Hangover","","",
      "Alcoholic","Money","Hangover","","",
      "Freezer","Water","Ice","","",
      "Money","Money","Money","Money","Money",
      "Sex","Money","Sin","","",
      "Apple","Cellphone","Religion","","",
      "Hacker","Internet","Virus","","" };

  /**
   * Same five-strings-per-entry layout. Used only when game.episode is 4.
   */
  private String[] advancedRecipes = new String[] {
      "Energy","Darkness","Death","","",
      "Magic","Void","Darkness","Light","",
      "Darkness","Animal","Demon","","",
      "Earth","Darkness","Underground","","",
      "Light","Darkness","Shadow","","",
      "Light","Life","Angel","","",
      "Healing","Death","Resurrection","","",
      "Priest","Prayer","Healing","","",
      "Priest","Magic","Prayer","","",
      "Paper","Magic","Scroll","","",
      "Water","Magic","Potion","","",
      "Weapon","Magic","Wand","","",
      "Weapon","Wizard","Wand","","",
      "Magic","Knowledge","Spell","","",
      "Spell","Fire","Fireball","","",
      "Spell","Ice","Cone of cold","","",
      "Spell","Book","Spellbook","","",
      "Weapon","Human","Sword","Crossbow","",
      "Weapon","Blood","Sword","","",
      "Dwarf","Weapon","Axe","Hammer","",
      "Weapon","Animal","Claws","","",
      "Weapon","Elf","Bow","","",
      "Weapon","Priest","Mace","","",
      "Magic","Religion","Priest","","",
      "Wizard","Religion","Priest","","",
      "Music","Magic","Bard","","",
      "Human","Music","Bard","","",
      "Tree","Human","Druid","","",
      "Priest","Warrior","Paladin","","",
      "Law","Assassin","Rogue","","",
      "Zombie","Wizard","Necromancer","","",
      "Human","Magic","Elf","","",
      "Elf","Darkness","Drow","","",
      "Elf","Underground","Drow","","",
      "Swamp","Human","Orc","Goblin","",
      "Human","Earth","Dwarf","","",
      "Human","Stone","Dwarf","","",
      "Human","Elf","Half-elf","","",
      "House","Armor","Castle","","",
      "House","Wizard","Tower","","",
      "Human","Metal","Armor","","",
      "Life","Void","Chaos","Order","",
      "Chaos","Void","Astral","","",
      "Astral","Death","Illithid","","",
      "Life","Mechanism","Modron","","",
      "Dwarf","Darkness","Duergar","","",
      "Spell","Astral","Teleport","","",
      "Spell","Air","Illusion","","",
      "Animal","Magic","Unicorn","","",
      "Elf","Metal","Mithril","","",
      "Drow","Metal","Adamantite","","",
      "Astral","Metal","Silver","","",
      "Vampire","Light","Ash","","",
      "Vampire","Silver","Ash","","",
      "Zombie","Priest","Corpse","","",
      "Ghoul","Priest","Priest","Corpse","Ghost",
      "Ghoul","Paladin","Paladin","Corpse","Ghost",
      "Necromancer","Corpse","Zombie","Ghoul","",
      "Elf","Drow","Blood","","",
      "Dwarf","Duergar","Blood","","",
      "Human","Demon","Demon","Ghost","",
      "Demon","Warrior","Demon","Corpse","",
      "Demon","Wizard","Demon","Corpse","",
      "Demon","Paladin","Paladin","Blood","",
      "Magic","Egg","Dragon","","" };

  /**
   * Does nothing beyond the field initializers, which build the episode 3 and 4 tables afresh for
   * each instance.
   */
  AlchemyData() {
  }

  /**
   * Registers the 26 groups by name in groupsByName, then a copy of each of the 248 catalog elements
   * by name in nodesByName. The counts are fixed, so the catalog arrays must be at least that long
   * or indexing throws. Elements sharing a name overwrite each other, so the last one wins.
   */
  static void loadElements() {
    Game game = Game.getInstance();
    int groupIndex;
    int elementIndex;
    BuildingEntry group;
    // Group names are map keys, so two groups with the same name leave only the later one in
    // groupsByName, the same rule that applies to elements.
    for (groupIndex = 0; groupIndex < 26; ++groupIndex) {
      // The group's name is read straight away, so each of the first 26 catalog group slots must
      // hold a group; a null slot throws here.
      group = ElementCatalog.getInstance().groups[groupIndex];
      game.groupsByName.put(group.name, group);
    }

    // The catalog position becomes each element's index: element 0 gets index 0 and element 247
    // gets index 247. syncElementStates writes the same values again later.
    for (elementIndex = 0; elementIndex < 248; ++elementIndex) {
      CacheEntry element = ElementCatalog.getInstance().elements[elementIndex];
      element.index = elementIndex;
      // index and unlocked are written on the catalog object itself before it is copied, so the
      // catalog entries are also left locked by this load.
      element.unlocked = false;
      // The map stores the new object, not the catalog one, so a later groupName assignment on a
      // nodesByName entry leaves the catalog element's field as it was.
      CacheEntry copy = new CacheEntry(element);
      game.nodesByName.put(copy.name, copy);
    }

    // markCensored runs only after every element copy is in nodesByName.
    ContentFilter.getInstance();
    ContentFilter.markCensored();
  }

  /**
   * Copies each catalog element's groupName onto the nodesByName entry with the same name,
   * skipping names that have no entry. Because loadRecipes calls this first, any groupName changed
   * on an entry, as the episode 4 branch does, goes back to the catalog value before the
   * episode-specific changes are applied again.
   */
  static void syncElementStates() {
    for(int idx = 0; idx < 248; ++idx) {
      CacheEntry element = ElementCatalog.getInstance().elements[idx];
      // Rewrites the index that loadElements set, keeping it equal to the catalog position.
      element.index = idx;
      CacheEntry existing = (CacheEntry)Game.getInstance().nodesByName.get(element.name);
      // If two catalog elements share a name, both write to the one entry, and the later element's
      // groupName remains. That matches the copy loadElements kept, since the later put won there
      // too.
      if (existing != null) {
        existing.groupName = element.groupName;
      }
    }

  }

  /**
   * Rebuilds derived state for the current episode: level caps, group enabled flags and the rule
   * list. Group names are re-synced and rules cleared on every call. maxLevel is only ever
   * assigned here, never reset, so caps raised in an episode 4 call stay on groups such as Vehicle
   * if a later call runs for another episode.
   */
  public final void loadRecipes() {
    syncElementStates();
    Game game = Game.getInstance();
    // These five caps apply in every episode. In episode 4 the block below raises Mystic and
    // Wizard to 4 and Dinosaur to 3, while Demigod and Philosophers stone stay at 2.
    game.findGroup("Mystic").maxLevel = 2;
    game.findNode("Demigod").maxLevel = 2;
    game.findNode("Wizard").maxLevel = 2;
    game.findNode("Philosophers stone").maxLevel = 2;
    game.findNode("Dinosaur").maxLevel = 2;
    // Each lookup result is dereferenced directly. A name that findGroup or findNode cannot resolve
    // would fail here if the lookup returns null.
    if (game.episode == 4) {
      // The later assignment wins, so in episode 4 Mystic ends at 4 rather than the 2 set just
      // above.
      game.findGroup("Mystic").maxLevel = 4;
      game.findNode("Wizard").maxLevel = 4;
      // Everything named from here to the regrouping gets a cap of 3 in episode 4 only; in other
      // episodes these keep whatever maxLevel they had before this call.
      game.findGroup("Vehicle").maxLevel = 3;
      game.findGroup("Hitec").maxLevel = 3;
      game.findGroup("Professions").maxLevel = 3;
      game.findGroup("Science").maxLevel = 3;
      game.findGroup("Bar").maxLevel = 3;
      game.findGroup("Simple").maxLevel = 3;
      game.findGroup("Zoo").maxLevel = 3;
      game.findGroup("Food").maxLevel = 3;
      game.findGroup("Flora").maxLevel = 3;
      game.findGroup("Kitchen").maxLevel = 3;
      game.findGroup("Fire").maxLevel = 3;
      game.findNode("Coal").maxLevel = 3;
      game.findNode("Oil").maxLevel = 3;
      game.findNode("Plasma").maxLevel = 3;
      game.findNode("Saltpetre").maxLevel = 3;
      game.findNode("Radiation").maxLevel = 3;
      game.findNode("Radiowave").maxLevel = 3;
      game.findNode("Bank").maxLevel = 3;
      game.findNode("Commandments").maxLevel = 3;
      game.findNode("Death metal").maxLevel = 3;
      game.findNode("Rock-n-roll").maxLevel = 3;
      game.findNode("Games").maxLevel = 3;
      game.findNode("Firearm").maxLevel = 3;
      game.findNode("Gunpowder").maxLevel = 3;
      game.findNode("Skyscraper").maxLevel = 3;
      // Dinosaur was set to 2 above for every episode; this second write leaves it at 3 in episode
      // 4.
      game.findNode("Dinosaur").maxLevel = 3;
      game.findNode("Limestone").maxLevel = 3;
      game.findNode("Cigarette").maxLevel = 3;
      game.findNode("Alcoholic").maxLevel = 3;
      game.findNode("Hero").maxLevel = 3;
      game.findNode("Boiler").maxLevel = 3;
      game.findNode("Steam-engine").maxLevel = 3;
      game.findNode("Vodka").maxLevel = 3;
      game.findNode("Spirit").maxLevel = 3;
      game.findNode("Cyborg").maxLevel = 3;
      game.findNode("Manure").maxLevel = 3;
      game.findNode("Plutonium").maxLevel = 3;
      game.findNode("Freezer").maxLevel = 3;
      game.findNode("Fun").maxLevel = 3;
      game.findNode("Electricity").maxLevel = 3;
      game.findNode("Sex").maxLevel = 3;
      game.findNode("Hunter").maxLevel = 3;
      game.findNode("Cement").maxLevel = 3;
      game.findNode("Bricks").maxLevel = 3;
      game.findNode("Concrete").maxLevel = 3;
      game.findNode("Clothing").maxLevel = 3;
      // These reassign nodes to different groups for mode 4 only. Each target string must match a
      // group name registered in groupsByName, or the unlock passes below cannot find it.
      game.findNode("Ice").groupName = "Water";
      game.findNode("Knowledge").groupName = "Social";
      game.findNode("Tree").groupName = "Abstract";
      // After this, in episode 4, the Fire node's unlocked flag counts toward the Abstract group
      // in the passes below, not toward whichever group the catalog gave it, even though a group
      // named Fire also exists.
      game.findNode("Fire").groupName = "Abstract";
      game.findNode("Human").groupName = "Races";
      game.findNode("Weapon").groupName = "Weapon";
      game.findNode("Poisoned weapon").groupName = "Weapon";
      game.findNode("Mechanism").groupName = "Tools";
    }

    Game current = Game.getInstance();


    // node is declared outside both loops because the first loop's update clause reads it after
    // each body sets it.
    Enumeration entries;
    CacheEntry node;
    // The update clause runs after each nextElement, so every node's target group gets unlocked =
    // false. The net effect is that all groups referenced by any node are cleared first. A target
    // with no groupsByName entry makes the cast value null and the assignment throws.
    for(entries = current.nodesByName.elements(); entries.hasMoreElements(); ((BuildingEntry)current.groupsByName.get(node.groupName)).enabled = false) {
      // The body only advances node; the update clause does the write after each element. With
      // nodes A and B both in group G, G is cleared twice. A group that no node names is never
      // touched and keeps its previous enabled value.
      node = (CacheEntry)entries.nextElement();
    }

    // Runs only after the clearing pass has finished, so a group ends enabled exactly when at
    // least one node assigned to it is unlocked, and a group whose nodes are all locked stays
    // false. Merging the two passes into one loop would let a later node's clear undo an earlier
    // node's enable.
    for(entries = current.nodesByName.elements(); entries.hasMoreElements(); ) {
      node = (CacheEntry)entries.nextElement();
      // Only unlocked nodes reach the group lookup here, but a groupName with no groupsByName
      // entry still throws for them, as in the clearing pass.
      if (node.unlocked) {
        ((BuildingEntry)current.groupsByName.get(node.groupName)).enabled = true;
      }
    }

    // Clearing first keeps a repeated call from appending a second copy of the recipes.
    game.rules.removeAllElements();

    int i;
    // Episodes 1 and 2 share the basic table. An episode value outside 1 to 4 matches no case, so
    // rules stays empty after the clear above.
    switch(game.episode) {
      case 1:
      case 2:
        // Entry i occupies indices i*5 to i*5+4, so the 201 entries need basicRecipes to hold at
        // least 1005 strings. For i = 2, the Recipe is built from indices 10 to 14:
        // "Air","Earth","Dust","","". Empty strings pad entries with fewer names and are passed to
        // Recipe unchanged.
        for(i = 0; i < 201; ++i) {
          game.rules.addElement(new Recipe(basicRecipes[i * 5], basicRecipes[i * 5 + 1], basicRecipes[i * 5 + 2], basicRecipes[i * 5 + 3], basicRecipes[i * 5 + 4]));
        }
        // Without this break, episodes 1 and 2 would fall through and append the episode 3 recipes
        // as well.
        break;
      case 3:
        // The 88 entries read indices 0 through 439 of intermediateRecipes. In episode 3 these are
        // the only rules, since the list was cleared and case 3 is not reached from the earlier
        // cases.
        for(i = 0; i < 88; ++i) {
          game.rules.addElement(new Recipe(intermediateRecipes[i * 5], intermediateRecipes[i * 5 + 1], intermediateRecipes[i * 5 + 2], intermediateRecipes[i * 5 + 3], intermediateRecipes[i * 5 + 4]));
        }
        // Prevents episode 3 from also appending the episode 4 table.
        break;
      case 4:
        // The 65 entries read indices 0 through 324 of advancedRecipes; as the last case it needs
        // no break.
        for(i = 0; i < 65; ++i) {
          game.rules.addElement(new Recipe(advancedRecipes[i * 5], advancedRecipes[i * 5 + 1], advancedRecipes[i * 5 + 2], advancedRecipes[i * 5 + 3], advancedRecipes[i * 5 + 4]));
        }
    }

  }
}
